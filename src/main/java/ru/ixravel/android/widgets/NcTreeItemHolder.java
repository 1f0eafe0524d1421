/*
 * A minimal tree-view node holder that inflates a row and shows the item's text. toggle does
 * nothing, so expanding or collapsing leaves the row unchanged. TreeItem also carries a leaf flag
 * and string keys, which this holder does not read.
 */
package ru.ixravel.android.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import java.util.Map;

import ru.ixravel.android.R;

public class NcTreeItemHolder extends TreeNode.BaseNodeViewHolder<NcTreeItemHolder.TreeItem> {

    private TextView tvValue;
    private ImageView arrowView;

    public NcTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, TreeItem value) {

        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.tree_item_holder, null, false);

        tvValue = view.findViewById(R.id.text);
        tvValue.setText(value.text);

        return view;
    }

    @Override
    public void toggle(boolean active) {}


    public static class TreeItem{
        public String text;
        public boolean isLeaf;
        public final Map<String,String> keys;

        public TreeItem(String text, boolean isLeaf, Map<String, String> keys){
            this.text = text;
            this.isLeaf = isLeaf;
            this.keys = keys;
        }
    }

}
