/*
 * Shows a list of strings, one TextView row per item, reusing recycled rows through a
 * TextViewHolder kept as the row's tag. The row layout passed in must have a TextView as its root.
 * Text colour follows the app display style: black for any non-zero style, white for style 0.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallatec.util.AppSettings;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter
{
    
    /*************************************************************
     * 构造函数区域
     **************************************************************/
    
    public TextListAdapter(Context context, ArrayList<String> items, int layoutId)
    {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.layoutResId = layoutId;
    }
    
    /*************************************************************
     * 成员变量区域
     **************************************************************/
    
    // 显示列表项内容的文本框所在布局的ID
    private int layoutResId;
    
    private Context context;
    
    private ArrayList<String> items;
    
    private LayoutInflater inflater;
    
    /*************************************************************
     * 覆盖方法区域
     **************************************************************/
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = null;
        TextViewHolder holder;
        if (convertView == null)
        {
            // A new row is inflated without a parent and its root view is cast to TextView, so a
            // layout with any other root throws ClassCastException.
            holder = new TextViewHolder(this);
            view = inflater.inflate(this.layoutResId, null);
            holder.textView = (TextView) view;
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            // Recycled rows carry their holder in the tag, which avoids another lookup and cast.
            holder = (TextViewHolder) view.getTag();
        }
        
        // The colour is set on every bind, because a recycled row may still hold the colour from
        // an earlier style.
        if (AppSettings.getInstance().getDisplayStyle() != 0)
        {
            holder.textView.setTextColor(Color.rgb(0, 0, 0));
        }
        else
        {
            holder.textView.setTextColor(Color.rgb(255, 255, 255));
        }
        holder.textView.setText(items.get(position));
        return view;
    }
    
}
