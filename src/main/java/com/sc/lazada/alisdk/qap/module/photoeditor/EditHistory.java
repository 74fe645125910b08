/*
 * Keeps a linear undo/redo history of EditState snapshots, with states holding them in order and
 * index marking the current one. push drops everything after index, appends the new state and
 * moves index to the end. undo and redo step index by one, and current reads the entry at index.
 */
package com.sc.lazada.alisdk.qap.module.photoeditor;

import android.graphics.Matrix;

import com.yalantis.ucrop.model.ImageState;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class EditHistory {
    private List<EditState> states = new ArrayList<>(30);
    private int index = 0;

    public void push(EditState state) {
        EditState current = current();
        // Pushing on top of a modified state marks the new one modified too, whatever the caller
        // set.
        if (current != null && current.modified) {
            state.modified = true;
        }
        // a new state discards everything that could still be redone
        if (index < states.size() - 1) {
            // With five states and index 2, removeRange(3, 5) removes two entries, and the new
            // state lands at position 3.
            removeRange(index + 1, states.size());
        }
        states.add(state);
        index = states.size() - 1;
    }

    public boolean hasCurrent() {
        return index >= 0 && index < states.size();
    }

    public boolean canRedo() {
        return index < (states.size() - 1);
    }

    /**
     * From index 0 this moves index to -1 and returns null. After that hasCurrent is false, redo
     * returns the first state, and a push clears the whole list.
     */
    public EditState undo() {
        if (hasCurrent()) {
            index--;
            if (index < 0) {
                return null;
            }
            return states.get(index);
        } else {
            return null;
        }
    }

    public EditState current() {
        if (index >= 0 && index < states.size()) {
            return states.get(index);
        }
        return null;
    }

    public EditState redo() {
        if (canRedo()) {
            index++;
            return states.get(index);
        } else {
            return null;
        }
    }


    protected void removeRange(int fromIndex, int toIndex) {
        ListIterator<EditState> iterator = states.listIterator(fromIndex);
        int size = toIndex - fromIndex;
        for (int i = 0; i < size; ++i) {
            iterator.next();
            iterator.remove();
        }
    }

    public static class EditState {
        public Matrix matrix;
        public ImageState imageState;
        public GPUImageFilter filterTabCurFilter;
        public com.seu.magicfilter.c.c.b_2 curFilterType;
        public float curBrightnessSeekValue;
        public float curContrastSeekValue;
        public float curSaturationSeekValue;
        public float curSeekAngle;
        public boolean modified = false;
    }
}
