/*
 * Fills a ListView with meeting rooms, each row showing capacity, the tower name joined to the
 * room number, an hourly price and a cover image that Glide loads from a fixed server path plus
 * the room's image field. Rows reuse the inflated view and its holder, which is stored as the
 * view's tag. When the ispay flag is exactly "1", every row shows a price of zero instead of the
 * room's own price.
 */
package com.dalbevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.dalbevik.R;
import com.dalbevik.bean.AddMeetingBean;
import com.dalbevik.interf.CallBack;

import java.util.List;

/**
 * 会议室列表
 */

public class SelectMeetRoomAdapter extends BaseAdapter {
    private Context context;

    private List<AddMeetingBean.MeetRoomEntity> meetRoom;

    private RequestQueue requestQueue;
    private String ispay;

    /**
     * The context must implement CallBack or the cast throws ClassCastException. ispay must be
     * non-null, since getView calls equals on it.
     */
    public SelectMeetRoomAdapter(List<AddMeetingBean.MeetRoomEntity> meetRoom, Context context, RequestQueue requestQueue,String ispay) {
        this.context = context;
        this.meetRoom = meetRoom;
        this.requestQueue = requestQueue;
        this.ispay = ispay;
        callBack = (CallBack) context;
    }

    CallBack callBack;

    @Override
    public int getCount() {
        // Both branches yield size(), so the list must be non-null.
        return meetRoom.size() != 0 ? meetRoom.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return meetRoom.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the entity of the most recent getView call and is overwritten for each row bound.
     */
    private AddMeetingBean.MeetRoomEntity meetRoomEntity;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MyHolder myHolder;
        // A null convertView means a new row: inflate it and cache its child views in a holder.
        // Otherwise the cached holder is read back from the tag, which avoids findViewById on
        // every bind.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.add_meet_layout, null);
            myHolder = new MyHolder();
            myHolder.containNum = (TextView) view.findViewById(R.id.contain_num);
            myHolder.meetName = (TextView) view.findViewById(R.id.meet_name);
            myHolder.price = (TextView) view.findViewById(R.id.price2);
            myHolder.meetCover = (ImageView) view.findViewById(R.id.meetingCover2);
            view.setTag(myHolder);
        } else {
            view = convertView;
            myHolder = (MyHolder) view.getTag();
        }

        meetRoomEntity = meetRoom.get(position);
        // Example: maxPerson 12 shows "12人". Tower "A" with room "301" shows "A301".
        myHolder.containNum.setText(meetRoomEntity.getMaxPerson() + "人");
        myHolder.meetName.setText(meetRoomEntity.getTowerName() + meetRoomEntity.getMeetRoomNum());
        // Any value other than "1", including the empty string, shows the room's own price. For
        // example, a price of 50 shows "￥50/时".
        if (!ispay.equals("") && ispay.equals("1")){
            myHolder.price.setText("￥" + "0"+ "/时");
        }else {
            myHolder.price.setText("￥" + meetRoomEntity.getPrice() + "/时");
        }
        // The room's img value replaces %s in the server path to form the image URL.
        Glide.with(context).load(String.format("http://203.0.113.1/sktProject/%s", meetRoomEntity.getImg())).into(myHolder.meetCover);
        return view;
    }

    public class MyHolder {
        TextView containNum;
        TextView meetName;
        TextView price;
        ImageView meetCover;
    }
}
