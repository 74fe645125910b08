/*
 * Backs a photo grid of at most eight entries, where an entry whose path is "addPhoto" is drawn as
 * the add-photo tile and every other path is loaded as an image. The list is the caller's own
 * object, held by reference. The insert methods put new photos just before the last entry, which
 * keeps the add tile at the end. Going past the cap drops the entry at index eight, and removing
 * from a full list restores the tile. setMainPhoto moves a photo to the front.
 */
package com.sc.lazada.component.addproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.addproduct.bean.ImageBean;
import com.sc.lazada.core.device.ImageLoader2;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
    /**
     * The cap counts every entry, the add tile included.
     */
    private final int MAX_PHOTO_NUM = 8;
    private Context context;
    private ArrayList<ImageBean> dataList;//设置传过来的集合
    private PhotoViewHolder viewHolder;

    public PhotoGridAdapter(Context context, ArrayList<ImageBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();//返回item的个数
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (PhotoViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(ComponentResources.LayoutRes2.item_product_photo, null);
            viewHolder = new PhotoViewHolder();
            viewHolder.mainHintView =  (View) convertView.findViewById(ComponentResources.IdRes2.main_hint);
            viewHolder.photoImage =  (ImageView) convertView.findViewById(ComponentResources.IdRes2.photo);
            convertView.setTag(viewHolder);
        }
        // Calling equals on the literal keeps a null path from throwing and sends it to the image
        // loader.
        if ("addPhoto".equals(dataList.get(position).path)){
            viewHolder.photoImage.setImageResource(ComponentResources.DrawableRes.photo_add);
        } else {
            ImageLoader2.displayScaled(viewHolder.photoImage, dataList.get(position).path, 1.0f);
        }

        if (dataList.get(position).mainPhoto){
            viewHolder.mainHintView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mainHintView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class PhotoViewHolder {
        private ImageView photoImage;
        private View mainHintView;
    }

    public ArrayList<ImageBean> getDataList(){
        return dataList;
    }

    public void uploadFail(ImageBean imageBean){
        dataList.remove(imageBean);
        notifyDataSetChanged();
    }

    public ImageBean updateAfterCrop(String path, boolean isCropped, int position){
        dataList.get(position).path = path;
        dataList.get(position).isCropped = isCropped;
        notifyDataSetChanged();
        return dataList.get(position);
    }

    public void addItemList(ArrayList<ImageBean> list){
        // Only one entry, the one at index eight, is dropped per call, whatever the number of
        // photos added; an empty list throws because the insert index is -1.
        dataList.addAll(dataList.size()-1, list);
        if (dataList.size() > MAX_PHOTO_NUM){
            dataList.remove(MAX_PHOTO_NUM);
        }
        notifyDataSetChanged();
    }

    public void addItem(ImageBean imageBean){
        // With seven photos and the add tile, inserting at index seven gives nine entries with the
        // tile at index eight, which is then removed, leaving eight photos.
        dataList.add(dataList.size()-1, imageBean);
        if (dataList.size() > MAX_PHOTO_NUM){
            dataList.remove(MAX_PHOTO_NUM);
        }
        notifyDataSetChanged();
    }

    /**
     * When the list holds eight entries and none is the add tile, the tile is appended before the
     * removal, so eight photos become seven photos plus the tile.
     */
    public void removeItem(ImageBean imageBean){
        // remove后ArrayList会自动改变大小
        if (dataList.size() == MAX_PHOTO_NUM){
            // 照片已满且没有addPhoto时，补回addPhoto
            boolean containAdd = false;
            for (int i = 0; i < dataList.size(); i++){
                if ("addPhoto".equals(dataList.get(i).path)) {
                    containAdd = true;
                    break;
                }
            }
            if (!containAdd){
                dataList.add(new ImageBean("addPhoto"));
            }
        }
        dataList.remove(imageBean);
        notifyDataSetChanged();
    }

    /**
     * Given [A(main), B, C], setMainPhoto(C) yields [C(main), A, B]; the old first entry loses its
     * flag before the move, and a bean that is already first stays there.
     */
    public void setMainPhoto(ImageBean bean){
        dataList.get(0).mainPhoto = false;
        dataList.remove(bean);
        bean.mainPhoto = true;
        dataList.add(0, bean);
        notifyDataSetChanged();
    }

}
