/*
 * Binds the security question picker: each row shows its question, stores the text as the row's
 * tag and gets a click listener holding the row position; the adapter's own item-click callback
 * does nothing.
 */
package com.veltanor.qqlock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanor.utils.ui.BaseItemAdapter;

import java.util.List;

class PasswordItemAdapter extends BaseItemAdapter {
    final ProtectionPasswordActivity activity;

    PasswordItemAdapter(ProtectionPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public View getView(List<Object> list, int position, View view, ViewGroup parent) {
        String questionText = (String) list.get(position);
        TextView textView = (TextView) view.findViewById(R.id.itemText);
        textView.setText(questionText);
        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.itemLayout);
        // The tag carries the question to the click listener, which reads it back with getTag
        // instead of indexing the list.
        container.setTag(questionText);
        container.setOnClickListener(new PasswordItemClickListener(this, position));
        return view;
    }
}
