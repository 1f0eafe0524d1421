/*
 * Makes a list of check boxes act as a single-choice group. selectItem unchecks every box, then
 * checks the one at the given position and records it, so getCurPosition and getSelectedCheckBox
 * report that choice. A flag mutes the per-box listeners while selectItem runs; user taps only log
 * the position and leave the recorded selection unchanged.
 */
package ru.ixravel.android.screens.ordering.other;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

import ru.ixravel.android.utils.Logger;

public class CheckBoxController {
    private List<CheckBox> listCheckBoxes;
    /**
     * Starts at 0, so before any selectItem call getSelectedCheckBox returns the first box, and it
     * throws on an empty list.
     */
    private int curPosition = 0;
    private boolean isWatcherDisabled = false;

    public CheckBoxController(List<CheckBox> checkBoxes) {
        listCheckBoxes = checkBoxes;

        for (int i=0; i<checkBoxes.size(); i++) {
            final int position = i;
            checkBoxes.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(isWatcherDisabled)
                        return;

                    Logger.info("cb pos:  " + position);

                }
            });
        }
    }

    void selectItem(int position) {
        // Set first so the unchecking and checking below does not reach the listener body.
        isWatcherDisabled = true;
        clearSelection();

        curPosition = position;
        listCheckBoxes.get(position).setChecked(true);
        isWatcherDisabled = false;
    }

    void clearSelection() {
        for (CheckBox cb: listCheckBoxes) {
            cb.setChecked(false);
        }
    }

    public int getCurPosition() {
        return curPosition;
    }

    public CheckBox getSelectedCheckBox() {
        return listCheckBoxes.get(curPosition);
    }
}
