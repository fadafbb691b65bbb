/*
 * Handles picking a security question: the tapped row's question becomes the saved question shown
 * on screen, the save button is enabled only if an answer is already typed, an event is recorded
 * for the row position, and the picker dialog is closed.
 */
package com.veltanor.qqlock;

import android.text.TextUtils;
import android.view.View;

import com.veltanor.qqlock.stats.EventTracker;

class PasswordItemClickListener implements View.OnClickListener {
    final PasswordItemAdapter adapter;
    private final int position;

    PasswordItemClickListener(PasswordItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String questionText = (String) view.getTag();
        // Setting hasQuestion here lets the answer field's text watcher allow saving from now on.
        adapter.activity.hasQuestion = true;
        adapter.activity.savedQuestion = questionText;
        adapter.activity.questionText.setText(adapter.activity.savedQuestion);

        int color;
        String answerValue = adapter.activity.answerEdit.getEditableText().toString();
        boolean isEmpty = TextUtils.isEmpty(answerValue);
        // The question is now set, so only the answer decides; this is checked here because
        // picking a question can complete the form without any typing.
        if (isEmpty) {
            adapter.activity.saveText.setEnabled(false);
            color = adapter.activity.resources.getColor(R.color.pwd_pro_activity_text);
            adapter.activity.saveText.setTextColor(color);
        } else {
            adapter.activity.saveText.setEnabled(true);
            color = adapter.activity.resources.getColor(R.drawable.dia_text_selector);
            adapter.activity.saveText.setTextColor(color);
        }
        // Rows 0 to 6 map to events 53 to 59, e.g. position 3 records 56; a later position records
        // nothing.
        switch (position) {
            case 0: {
                EventTracker.getInstance(adapter.activity.context).onEvent(53);
                break;
            }
            case 1: {
                EventTracker.getInstance(adapter.activity.context).onEvent(54);
                break;
            }
            case 2: {
                EventTracker.getInstance(adapter.activity.context).onEvent(55);
                break;
            }
            case 3: {
                EventTracker.getInstance(adapter.activity.context).onEvent(56);
                break;
            }
            case 4: {
                EventTracker.getInstance(adapter.activity.context).onEvent(57);
                break;
            }
            case 5: {
                EventTracker.getInstance(adapter.activity.context).onEvent(58);
                break;
            }
            case 6: {
                EventTracker.getInstance(adapter.activity.context).onEvent(59);
                break;
            }
        }
        // The dialog closes last, after the screen state has been updated.
        adapter.activity.dismissQuestionDialog();
    }
}
