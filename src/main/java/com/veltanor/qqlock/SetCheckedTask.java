/*
 * Runnable that applies the checked state captured at construction to the switch button when run.
 */
package com.veltanor.qqlock;

class SetCheckedTask implements Runnable {
    final SwitchButton button;
    private final boolean checked;

    SetCheckedTask(SwitchButton button, boolean checked) {
        this.button = button;
        this.checked = checked;
    }

    @Override
    public void run() {
        button.setChecked(checked);
    }
}
