/*
 * Shows a list of strings in a list view, one meet_textitem row each. Each row's label is cached
 * in a ViewHolder tag so recycled rows skip the view lookup. Positions double as item ids and
 * index straight into the list given to the constructor; the adapter keeps that list rather than
 * copying it.
 */
package com.cm.webos.meet.email;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.table.VideoconferencingClient.R;

import java.util.List;

public final class EmailAdapter
extends BaseAdapter
{
    private boolean enabled = true;
    private Context context;
    private List<String> items = null;
    
    public EmailAdapter(Context ctx, List<String> list)
    {
        context = ctx;
        items = list;
    }
    
    @Override
    public final int getCount()
    {
        // Reads the caller's list directly, so changes to it appear after notifyDataSetChanged.
        return items.size();
    }
    
    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }
    
    @Override
    public final long getItemId(int i)
    {
        return i;
    }
    
    @Override
	public final View getView(int i, View view, ViewGroup viewgroup)
    {
    	ViewHolder viewholder;
        if (view == null)
        {
        	view = LayoutInflater.from(context).inflate(R.layout.meet_textitem, viewgroup, false);
            viewholder = new ViewHolder();
            viewholder.label = view.findViewById(R.id.company_item);
            view.setTag(viewholder);
        } 
        else
        {
            // A recycled row always carries the holder that was set when it was inflated.
            viewholder = (ViewHolder)view.getTag();
        }
        viewholder.label.setText(items.get(i));
        return view;
    }
    
    // ViewHolder类
    final class ViewHolder
    {
        public TextView label;
        
        ViewHolder()
        {
        }
    }
}
