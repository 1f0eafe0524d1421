/*
 * A tree-view node holder that shows a filter entry as its text and count, with an icon beside it.
 * createNodeView inflates the row and stores the label, icon and the item's leaf and checked flags
 * in fields, which toggle then reads. A checked item gets a check mark and price-coloured text. An
 * expanded non-leaf item gets an expand arrow, and any other item gets no icon. FilterTreeItem
 * carries the entry's data, including its keys.
 */
package ru.ixravel.android.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import java.util.ArrayList;

import ru.ixravel.android.R;

public class FilterTreeItemHolder extends TreeNode.BaseNodeViewHolder<FilterTreeItemHolder.FilterTreeItem> {

    private TextView tvValue;
    private ImageView arrowView;
    private boolean isLeaf;
    private boolean checked;

    public FilterTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, FilterTreeItem value) {

        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.filter_tree_item_holder, null, false);

        tvValue = view.findViewById(R.id.text);
        // For example, text "Red" with a count of 12 is shown as "Red 12".
        tvValue.setText(value.text + " " + value.count);

        arrowView = view.findViewById(R.id.icon);
        isLeaf = value.isLeaf;
        checked = value.checked;
        return view;
    }

    /**
     * Relies on the fields set in createNodeView, so it must run after that call.
     */
    @Override
    public void toggle(boolean active) {
        // Checked takes priority over active, so a checked node keeps its check mark whether
        // expanded or collapsed.
        if(checked){
            arrowView.setImageResource(R.drawable.filter_tree_check);
            arrowView.setVisibility(View.VISIBLE);
            tvValue.setTextColor(context.getResources().getColor(R.color.price_color));
        }else if(active && !isLeaf){
            arrowView.setImageResource(R.mipmap.ic_tree_expand);
            arrowView.setVisibility(View.VISIBLE);
        }else{
            arrowView.setVisibility(View.GONE);
        }
    }

    public static class FilterTreeItem{
        public String text;
        public boolean isLeaf;
        private final boolean checked;
        private final int count;
        private final ArrayList<String> keys;

        public FilterTreeItem(String text, boolean isLeaf, boolean checked, int count, ArrayList<String> keys){
            this.text = text;
            this.isLeaf = isLeaf;
            this.checked = checked;
            this.count = count;
            this.keys = keys;
        }

        public boolean isChecked() {
            return checked;
        }

        public int getCount() {
            return count;
        }

        public String getText(){
            return text;
        }

        public boolean isLeaf(){
            return isLeaf;
        }

        public ArrayList<String> getKeys(){
            return keys;
        }
    }
}
