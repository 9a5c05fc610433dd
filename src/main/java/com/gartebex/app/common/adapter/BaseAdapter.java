/*
 * Supplies a RecyclerView adapter backed by a list of items of type E. The list can be set
 * directly or grown with addData. getItemCount and binding both read that same list. The
 * position-based bind calls are turned into calls that also carry the item, so subclasses only
 * write the item-aware bind. It also has helpers for inflating item layouts and showing toasts
 * with the stored context.
 */
package com.gartebex.app.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<E,T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Stays null until setData or addData is called; a null list reads as zero items and a null
     * item.
     */
    private List<E> data=null;
    private Context context = null;


    public BaseAdapter(Context context) {
        super();
        this.context=context;

    }

    public List<E> getData() {
        return data;
    }

    public void setData(List<E> data) {
        this.data = data;
    }

    /**
     * Returns null only when no list exists; a position outside an existing list throws
     * IndexOutOfBoundsException from List.get.
     */
    public E getData(int position) {
        if(data==null) return null;
        return data.get(position);
    }

    /**
     * Creates the list the first time an item is added. Neither this nor the remove methods notify
     * the RecyclerView, so the caller must do that after changing the data.
     */
    public void addData(E e) {
        if(data==null)
        {
            data=new ArrayList<E>();
        }
        this.data.add(e);
    }

    public void removeData(E e) {
        if(data==null){
            return;
        }
        // List.remove(Object) removes only the first element equal to e, and does nothing if none
        // matches.
        data.remove(e);
    }

    public void removeData(int position) {
        if(data==null){
            return;
        }
        // Removes by index; an out-of-range position throws from List.remove.
        data.remove(position);
    }


    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        onBindViewHolder(holder,getData(position),position);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView.Adapter's payload-taking bind calls the two-argument bind, so the
        // subclass's item bind runs first. The payload hook below runs after it, and by default it
        // does nothing.
        super.onBindViewHolder(holder, position, payloads);
        onBindViewHolder(holder,getData(position),position,payloads);
    }

    public abstract void onBindViewHolder(@NonNull T holder, E itemData, int position);

    public void onBindViewHolder(@NonNull T holder, E itemData, int position,@NonNull List<Object> payloads){

    }


    /**
     *    * 通过Resource id获取View
     *    *
     *    * @param parent
     *    *            View
     *    * @param id
     *    *            R.layout.somelayout
     *    * @return 布局文件对应的视图
     *    
     */
    public View getViewById(ViewGroup parent, int id) {
        // Passing the parent with attachToRoot false gives the item root layout params from the
        // parent, while leaving the RecyclerView to attach it.
        return LayoutInflater.from(context).inflate(id, parent, false);
    }

    public View getViewById( int id) {
        // With a null root, the layout params on the inflated root element are not applied.
        return LayoutInflater.from(context).inflate(id, null);
    }



    /**
     *    * 获取context对象
     *    *
     *    * @return context对象
     *    
     */
    public Context getContext() {
        return context;
    }

    /**
     *    * 原生方式短时间显示Toast
     *    *
     *    * @param msg
     *    
     */
    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     *    * 原生方式短时间显示Toast
     *    *
     *    * @param resId
     *    *            字符串string.xml中的资源ID
     *    
     */
    public void toast(int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     *    * 原生方式长时间显示Toast
     *    *
     *    * @param msg
     *    
     */
    public void toastLong(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     *    * 原生方式长时间显示Toast
     *    *
     *    * @param resId
     *    *            字符串string.xml中的资源ID
     *    
     */
    public void toastLong(int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
    }

}
