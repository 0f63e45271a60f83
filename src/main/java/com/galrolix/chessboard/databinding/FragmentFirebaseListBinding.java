package com.galrolix.chessboard.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galrolix.chessboard.R;

/**
 * The binding of fragment_firebase_list, written as the data-binding compiler would for a layout
 * with no variables (no compiler runs in this build): it holds the views that have ids.
 */
public class FragmentFirebaseListBinding extends ViewDataBinding {
    public final EditText searchBoxView;
    public final Button searchButton;
    public final RecyclerView recyclerView;

    public FragmentFirebaseListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        searchBoxView = root.findViewById(R.id.searchBoxView);
        searchButton = root.findViewById(R.id.searchButton);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
