/*
 * Shows a list of VideoListEntity items as rows of the video_list_item layout, each with a name,
 * an add time and a thumbnail. getView reuses a passed-in row when one is offered and reads its
 * cached views from the ViewHolder tag; otherwise it inflates a new row and attaches a fresh
 * holder. The thumbnail address from getRadio_img goes to the shared Universal Image Loader
 * instance, which loads it into the row's ImageView.
 */
package com.obveria.jishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jishi.entity.VideoListEntity;
import com.obveria.laobencookers_shop.R;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private List<VideoListEntity> list_video;

    public VideoListAdapter(Context context, List<VideoListEntity> list_video) {
        this.list_video = list_video;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list_video.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the entity itself, while getItemId gives only the position.
        return list_video.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.video_list_item, null);
            holder.video_name_txtview = (TextView) convertView.findViewById(R.id.video_name_txtview);
            holder.video_add_time_txtview = (TextView) convertView.findViewById(R.id.video_add_time_txtview);
            holder.video_pic_imgview = (ImageView) convertView.findViewById(R.id.video_pic_imgview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.video_name_txtview.setText(list_video.get(position).getRadio_name());
        holder.video_add_time_txtview.setText(list_video.get(position).getTime());
        // ImageLoader.getInstance() must already be initialised with a configuration, as the
        // library requires, before any row is bound.
        ImageLoader.getInstance().displayImage(list_video.get(position).getRadio_img(), holder.video_pic_imgview);
        return convertView;
    }

    private class ViewHolder {
        public TextView video_name_txtview;
        public TextView video_add_time_txtview;
        public ImageView video_pic_imgview;
    }
}
