/*
 * Lets the user pick a delivery day from four dates and one of three fixed time windows, and greys
 * out windows on the first day that have already started. The intent supplies a timestamp, the
 * preselected day and window, and a list position. initView restores that selection and reports it
 * once through the static callback. After that, onClick updates sendDay and sendTime and reports
 * again on confirm. setTimeCallBack must be called before the activity opens, because mCallBack is
 * used without a check. The hour checks read the hour from the passed timestamp, not from the
 * device clock.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.utis.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrdersSendTimeActivity extends BaseActivity implements View.OnClickListener{

	private TextView sendDay1,sendDay2,sendDay3,sendDay4;
	private TextView sendTime1,sendTime2,sendTime3;
	private String sendDay,sendTime;
	/**
	 * Four day labels built from currentTime by Utils.getSendDetailTime; sendDay is matched
	 * against them by text, and index 0 is treated as today.
	 */
	private String[] dataTimes;
	private long currentTime;
	/**
	 * Hour of currentTime in the default time zone, 0 to 23. Window 1 counts as started from 10
	 * and window 2 from 16; window 3 is never greyed.
	 */
	private int currentHour;
	/**
	 * Static, so it is shared by every instance and stays set after the activity closes until it
	 * is replaced.
	 */
	private static GetTimeCallBack mCallBack;
	public interface GetTimeCallBack{
		void getSendTime(String day,String time,int position);
	}
	//设置回调接口
		public static void setTimeCallBack(GetTimeCallBack callBack) {
			mCallBack = callBack;
		}
	/**
	 * Passed back unchanged in every callback, so the caller can tell which of its entries the
	 * choice belongs to.
	 */
	private int currentPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_orders_send_time);
		// initView runs after super.onCreate because it uses the inherited header fields
		// headTitle, imgSearch and headSearch.
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		headTitle.setText(R.string.send_time_title);
		imgSearch.setImageDrawable(
				getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		sendDay1 = (TextView) findViewById(R.id.send_day1);
		sendDay2 = (TextView) findViewById(R.id.send_day2);
		sendDay3 = (TextView) findViewById(R.id.send_day3);
		sendDay4 = (TextView) findViewById(R.id.send_day4);
		sendTime1 = (TextView) findViewById(R.id.send_time1);
		sendTime2 = (TextView) findViewById(R.id.send_time2);
		sendTime3 = (TextView) findViewById(R.id.send_time3);
		Button confirm = (Button) findViewById(R.id.confirm);
		
		Intent intent = getIntent();
		sendTime1.setText("10:00-14:00");
		sendTime2.setText("16:00-18:00");
		sendTime3.setText("19:00-21:00");
		/*
		 * 判断当前是什么时间段，超过配送时间的设置为灰色
		 * */
		currentTime = intent.getLongExtra("currentTime", 0);
		// Only the null and empty case is guarded here; the day matching below still reads
		// dataTimes[0] to [3].
		dataTimes = Utils.getSendDetailTime(currentTime);
		if(dataTimes != null && dataTimes.length > 0){
			sendDay1.setText(dataTimes[0]);
			sendDay2.setText(dataTimes[1]);
			sendDay3.setText(dataTimes[2]);
			sendDay4.setText(dataTimes[3]);
		}
		Date date = new Date(currentTime);
		// For example, a timestamp at 13:30 formats as "13", so currentHour is 13 and window 1 is
		// greyed on today.
		SimpleDateFormat formatter = new SimpleDateFormat("HH");
		String dateTime = formatter.format(date);
		currentHour = Integer.parseInt(dateTime);
		
		sendDay = intent.getStringExtra("send_day_key");
		sendTime = intent.getStringExtra("send_time_key");
		currentPosition = intent.getIntExtra("currentPosition", 0);
		//设置点击后的颜色变化
		if(TextUtils.equals(sendTime, "10:00-14:00")){
			// The view passed first to Utils.setTextChange is always the one being selected, and
			// the rest follow it; this ordering holds throughout the class.
			Utils.setTextChange(this, sendTime1, sendTime2, sendTime3, null);
		}
		else if(TextUtils.equals(sendTime, "16:00-18:00")){
			Utils.setTextChange(this, sendTime2, sendTime1, sendTime3, null);
		}
		else if(TextUtils.equals(sendTime, "19:00-21:00")){
			Utils.setTextChange(this, sendTime3, sendTime2, sendTime1, null);
		}
		//当天的送货时间是按照点击的时间还是 当前的时间来变化的
		if(TextUtils.equals(sendDay, dataTimes[0])){
			// When Utils.isOverEndSendTime reports true, nothing is greyed and every window stays
			// selectable on today.
			if(!Utils.isOverEndSendTime(currentTime)){
				if(currentHour >=10 && currentHour < 16){
					setEndTColor(sendTime1,true);
				} else if(currentHour >= 16){
					setEndTColor(sendTime1,true);
					setEndTColor(sendTime2,true); 
				}
			}
			Utils.setTextChange(this, sendDay1, sendDay2, sendDay3, sendDay4);
		}
		else if(TextUtils.equals(sendDay, dataTimes[1])){
			Utils.setTextChange(this, sendDay2, sendDay3, sendDay4, sendDay1);
		}
		else if(TextUtils.equals(sendDay, dataTimes[2])){
			Utils.setTextChange(this, sendDay3, sendDay4, sendDay1, sendDay2);
		}
		else if(TextUtils.equals(sendDay, dataTimes[3])){
			Utils.setTextChange(this, sendDay4, sendDay1, sendDay2, sendDay3);
		}
			
		sendDay1.setOnClickListener(this);
		sendDay2.setOnClickListener(this);
		sendDay3.setOnClickListener(this);
		sendDay4.setOnClickListener(this);
		sendTime1.setOnClickListener(this);
		sendTime2.setOnClickListener(this);
		sendTime3.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// Reports the restored choice straight away, even if the user leaves without confirming.
		mCallBack.getSendTime(sendDay,sendTime,currentPosition);
	}

	/**
	 * Only changes the colour: true uses the past-time colour and false restores the normal one.
	 * The selection and sendTime are left as they are.
	 */
	private void setEndTColor(TextView t1, boolean isOverTime){
		if(isOverTime){
			t1.setTextColor(getResources().getColor(R.color.submit_endtime_color));
		}else{
			t1.setTextColor(getResources().getColor(R.color.submit_text_color));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.confirm:
			// Sends whatever sendDay and sendTime hold at this moment. Taps on a greyed window
			// leave sendTime unchanged, so such a tap never reaches the caller.
			mCallBack.getSendTime(sendDay,sendTime,currentPosition);
			finish();
			break;
			// 当第一个方框设置时间
		case R.id.send_time1:
			//判断当前选中的是不是第一天
			if(TextUtils.equals(sendDay, dataTimes[0])){
				//判断是不是在结尾的非配送时间内
				if(!Utils.isOverEndSendTime(currentTime)){
					//判断当前时间的节点，
					if(currentHour < 10){
						// On today before 10:00, window 1 has not started and is selected. From
						// 10:00 on, the branches below only toast and grey, and keep the previous
						// sendTime.
						sendTime = sendTime1.getText().toString();
						Utils.setTextChange(this, sendTime1, sendTime2, sendTime3, null);
					}else if(currentHour >= 10 && currentHour < 16){
						Utils.toastTips(this, R.string.send_time_over);
						setEndTColor(sendTime1,true);
					} else if(currentHour >= 16){
						Utils.toastTips(this, R.string.send_time_over);
						setEndTColor(sendTime1,true);
						setEndTColor(sendTime2,true);
					}
					
				}else{
					sendTime = sendTime1.getText().toString();
					Utils.setTextChange(this, sendTime1, sendTime2, sendTime3, null);
				}
			}else{
				sendTime = sendTime1.getText().toString();
				Utils.setTextChange(this, sendTime1, sendTime2, sendTime3, null);
			}
			
			break;
		// 当第二个方框设置时间
		case R.id.send_time2:
			//判断当前选中的是不是第一天
			if(TextUtils.equals(sendDay, dataTimes[0])){
				//判断是不是在结尾的非配送时间内
				if(!Utils.isOverEndSendTime(currentTime)){
					//判断当前时间的节点，
					if(currentHour >= 16){
						// At 16:00 or later, window 2 has started as well, so the tap is refused.
						Utils.toastTips(this, R.string.send_time_over);
						setEndTColor(sendTime1,true);
						setEndTColor(sendTime2,true);
					}else{
						sendTime = sendTime2.getText().toString();
						Utils.setTextChange(this, sendTime2, sendTime1, sendTime3, null);
						// Before 16:00, window 2 is accepted, but from 10:00 window 1 must still
						// show as past.
						if(currentHour >= 10){
							setEndTColor(sendTime1,true);
						}
					}
				}else{
					sendTime = sendTime2.getText().toString();
					Utils.setTextChange(this, sendTime2, sendTime1, sendTime3, null);
				}
			}else{
				sendTime = sendTime2.getText().toString();
				Utils.setTextChange(this, sendTime2, sendTime1, sendTime3, null);
			}
			
			break;
		// 当第三个方框时间
		case R.id.send_time3:
			//判断当前选中的是不是第一天
			if(TextUtils.equals(sendDay, dataTimes[0])){
				//判断是不是在结尾的非配送时间内
				if(!Utils.isOverEndSendTime(currentTime)){
					//判断当前时间的节点，
					if(currentHour < 10){
						// Window 3 is always accepted; the hour only decides how many earlier
						// windows are greyed alongside it.
						sendTime = sendTime3.getText().toString();
						Utils.setTextChange(this, sendTime3, sendTime2, sendTime1, null);
					}else if(currentHour >=10 && currentHour < 16){
						sendTime = sendTime3.getText().toString();
						Utils.setTextChange(this, sendTime3, sendTime2, sendTime1, null);
						setEndTColor(sendTime1,true);
					} else if(currentHour >= 16){
						sendTime = sendTime3.getText().toString();
						Utils.setTextChange(this, sendTime3, sendTime2, sendTime1, null);
						setEndTColor(sendTime1,true);
						setEndTColor(sendTime2,true);
					}
					
				}else{
					sendTime = sendTime3.getText().toString();
					Utils.setTextChange(this, sendTime3, sendTime2, sendTime1, null);
				}
			}else{
				sendTime = sendTime3.getText().toString();
				Utils.setTextChange(this, sendTime3, sendTime2, sendTime1, null);
			}
			
			break;

			// 当第一个方框设置时间
		case R.id.send_day1:
			// 判断是不是在配送时间结束内
			if (!Utils.isOverEndSendTime(currentTime)) {
				// Switching to today can leave a window that has already started selected. At
				// hours 10 to 15 the choice moves to window 2, and from 16 to window 3. Before 10,
				// sendTime is kept.
				if(currentHour >=10 && currentHour < 16){
					sendTime = sendTime2.getText().toString();
					//切换了天，将之前的一个选中的时间改为默认的颜色
					Utils.setTextChange(this, sendTime2, sendTime1, sendTime3, null);
					setEndTColor(sendTime1,true); 
				} else if(currentHour >= 16){
					sendTime = sendTime3.getText().toString();
					Utils.setTextChange(this, sendTime3, sendTime2, sendTime1, null);
					setEndTColor(sendTime1,true);
					setEndTColor(sendTime2,true); 
				}
				
			} 
			// The day is taken from the label text, so it matches the dataTimes entry that the
			// initView checks compare against.
			sendDay = sendDay1.getText().toString();
			Utils.setTextChange(this, sendDay1, sendDay2, sendDay3, sendDay4);
			break;
		// 当第二个方框设置时间
		case R.id.send_day2:
			// Other days have no past windows, so greying left over from today is cleared. Window
			// 3 is never greyed and needs no reset.
			setEndTColor(sendTime1,false);
			setEndTColor(sendTime2,false);
			sendDay = sendDay2.getText().toString();
			Utils.setTextChange(this, sendDay2, sendDay3, sendDay4, sendDay1);
			break;
		// 当第三个方框时间
		case R.id.send_day3:
			setEndTColor(sendTime1,false);
			setEndTColor(sendTime2,false);
			sendDay = sendDay3.getText().toString();
			Utils.setTextChange(this, sendDay3, sendDay4, sendDay1, sendDay2);
			break;
		// 当第四个方框时间
		case R.id.send_day4:
			setEndTColor(sendTime1,false);
			setEndTColor(sendTime2,false);
			sendDay = sendDay4.getText().toString();
			Utils.setTextChange(this, sendDay4, sendDay1, sendDay2, sendDay3);
			break;
		}
	}

}
