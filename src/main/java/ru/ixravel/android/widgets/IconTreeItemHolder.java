/*
 * A tree-view node holder that shows an item's text, with an arrow that appears only while a
 * non-leaf node is expanded. createNodeView stores the label, arrow and leaf flag that toggle
 * later reads. IconTreeItem carries the text, leaf flag and string keys.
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

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {

    private TextView tvValue;
    private ImageView arrowView;
    private boolean isLeaf;

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {

        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.icon_tree_item_holder, null, false);

        tvValue = view.findViewById(R.id.text);
        tvValue.setText(value.text);

        arrowView = view.findViewById(R.id.arrow_icon);
        isLeaf = value.isLeaf;
        return view;
    }

    @Override
    public void toggle(boolean active) {
       // Leaves never show the arrow, and collapsing any node hides it.
       if(active && !isLeaf){
            arrowView.setImageResource(R.mipmap.ic_tree_expand);
            arrowView.setVisibility(View.VISIBLE);
        }else{
            arrowView.setVisibility(View.GONE);
        }
    }

    public static class IconTreeItem{
        public String text;
        public boolean isLeaf;
        public final Map<String,String> keys;

        public IconTreeItem(String text, boolean isLeaf, Map<String, String> keys){
            this.text = text;
            this.isLeaf = isLeaf;
            this.keys = keys;
        }
    }


}
