/*
 * Builds and shows popup windows, dialogs and wheel pickers, and reports each user choice back
 * through an ISelectListener callback (onConfig, onCancle, showChoseData or onTimeSelect). Each
 * show method inflates its own layout, wires click listeners that notify the listener and then
 * dismiss, and places the window relative to a given view or at the bottom of the screen.
 * newIntence hands out one shared instance, so the only state kept between calls is pvCustomTime.
 * Each time picker stores itself in that field before showing, and its custom finish and cancel
 * buttons read the field when clicked.
 */
package com.selnetix.zdxm.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.bean.CommonType;
import com.selnetix.zdxm.intef.ISelectListener;
import com.selnetix.zdxm.widget.ListViewAdaptWidth;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("InflateParams")
public class PopUtils {

	/**
	 * Shared instance, created on the first call to newIntence and reused after that.
	 */
	public static PopUtils mPopUtils;

    /**
     * Overwritten by every showPickTime call; the finish and cancel buttons act on whatever picker
     * this field holds at click time, which is the one built most recently.
     */
    public TimePickerView pvCustomTime;

    private TextView text_left, text_right;

	/**
	 * Returns the shared instance, creating it only when none exists yet.
	 */
	public static PopUtils newIntence() {
		if (mPopUtils == null) {
			mPopUtils = new PopUtils();
		}
		return mPopUtils;
	}

	/**
	 * 播放
	 * 
	 * @param context
	 * @param dropView
	 * @param iTypeClick
	 */
	public void showHorPopListWindow(Context context, View dropView, boolean hasShiShi, boolean hasYingJi, boolean hasonLineShiShi, boolean hasonLineYingJi, ISelectListener<View> iTypeClick) {
		// 设置popwindow显示位置
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_video_type, null);

		// The last argument makes the window focusable, so the back key and outside touches can
		// close it.
		final PopupWindow mPopupWindow = new PopupWindow(view,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		mPopupWindow.setContentView(view);
		// A background is set because outside-touch dismissal depends on it on older platform
		// versions.
		mPopupWindow.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.drawable_option_menu_shadow));
		mPopupWindow.setOutsideTouchable(true);
		// Every way this window closes ends here and reports onCancle.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (iTypeClick != null)
					iTypeClick.onCancle();
			}
		});
		Button btn_shi_shi = view.findViewById(R.id.btn_shi_shi);
		Button btn_ying_ji = view.findViewById(R.id.btn_ying_ji);
		// Each button's enabled state follows its matching hasonLine flag.
		btn_shi_shi.setEnabled(hasonLineShiShi);
		btn_ying_ji.setEnabled(hasonLineYingJi);
		// The clicked Button itself goes to onConfig, so the listener tells the two choices apart
		// by the view. The popup stays open after a click.
		btn_shi_shi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iTypeClick.onConfig(v);
			}
		});

		btn_ying_ji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iTypeClick.onConfig(v);
			}
		});

		mPopupWindow.setFocusable(true);
		// A spec of 0 means UNSPECIFIED, so the content is measured at its natural size before it
		// is shown; that size is needed to place it.
		view.measure(0, 0);
		int popupWidth = view.getMeasuredWidth(); // 获取测量后的布局宽
		int popupHeight = view.getMeasuredHeight(); // 获取测量后的布局高

		int[] location = new int[2];
		dropView.getLocationOnScreen(location);

		// Centers the popup over the anchor. Example: anchor at x=100 with width 200 and popup
		// width 120 gives 100+100-60 = 140.
		int xPos = location[0] + dropView.getWidth() / 2 - popupWidth / 2; // 获取显示popup窗口的起点x
		// Places the popup above the anchor with a gap of twice the anchor's height. Example:
		// anchor top 800, popup height 150, anchor height 50 gives 800-150-100 = 550, so the popup
		// ends 100 px above the anchor.
		int yPos = location[1] - popupHeight - dropView.getMeasuredHeight()*2; // 获取显示popup窗口的起点y
		// 输入框上方显示

		mPopupWindow.showAtLocation(dropView, Gravity.NO_GRAVITY, xPos, yPos);

	}



	/**
	 * Shows typeList in a list under dropView, scrolls to the first selected item, and on a tap
	 * moves the selection to that row, reports it and closes.
	 */
	public void showPopListWindow(Context context, View dropView,
			final List<CommonType> typeList, final ISelectListener<CommonType> iTypeClick) {
		View view = LayoutInflater.from(context).inflate(
                R.layout.pop_layout, null);
		final ListViewAdaptWidth lv = view.findViewById(R.id.pop_recycle);
		final PopupWindow mPopupWindow = new PopupWindow(view,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		mPopupWindow.setContentView(view);
		mPopupWindow.setBackgroundDrawable(context.getResources()
				.getDrawable(R.color.partTranslucent));
		mPopupWindow.setOutsideTouchable(true);

        // 点击列表下方区域时关闭
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("onTouch", "onTouch: " + event.getY() + "," + lv.getBottom());
                if (event.getY() > lv.getBottom()) mPopupWindow.dismiss();
                return false;
            }
        });
        // This also runs after an item tap (see onItemClick), so a selection produces onConfig
        // followed by onCancle.
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (iTypeClick != null)
					iTypeClick.onCancle();
			}
		});

		final TypeAdapter adapter = new TypeAdapter(context,
                R.layout.pop_type, typeList);

		lv.setAdapter(adapter);
		// The list is measured at natural size so its height can size the window.
		lv.measure(0, 0);
		mPopupWindow.setFocusable(true);

        // Example: a measured list height of 60 px gives a window height of (60+20)*4 = 320 px.
        mPopupWindow.setHeight((lv.getMeasuredHeight()+20)*4);

        int popupWidth = dropView.getMeasuredWidth(); // 获取测量后的布局宽
		int popupHeight = dropView.getMeasuredHeight(); // 获取测量后的布局高

		int[] location = new int[2];
		dropView.getLocationOnScreen(location);

		// The offset is relative to the anchor's left edge and centers the list under it. Example:
		// anchor width 300 and list width 200 give 150-100 = 50, and the list is shown 3 px below
		// the anchor.
		int xPos = dropView.getWidth() / 2 - lv.getMeasuredWidth() / 2; // 获取显示popup窗口的起点x

		mPopupWindow.showAsDropDown(dropView, xPos, 3);

		// Only the first item flagged as selected is scrolled to; if none is flagged, no scroll
		// happens.
		for (int i = 0; i < typeList.size(); i++) {
			if(typeList.get(i).isSelect()){
				lv.setSelection(i);
				break;
			}
		}

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// setChose rewrites the select flags on the caller's own CommonType objects, so
				// the next call starts with this selection.
				adapter.setChose(position);
				if (iTypeClick != null)
					iTypeClick.onConfig(typeList.get(position));
				mPopupWindow.dismiss();

			}
		});
	}


	/**
	 * Selection state lives in each CommonType's select flag, not in the adapter; list is the same
	 * List object that was passed to the constructor.
	 */
	private class TypeAdapter extends ArrayAdapter<CommonType> {
		private int mResourceId;
		private Context mContext;
		private List<CommonType> list;

		/**
		 * Marks only the item at position as selected and clears all others; a position outside
		 * the list clears every item. It then redraws the rows so their colors update.
		 */
		public void setChose(int position) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setSelect(position == i);
			}
			notifyDataSetChanged();

		}

		public TypeAdapter(Context context, int textViewResourceId,
				List<CommonType> objects) {
			super(context, textViewResourceId, objects);
			mContext = context;
			mResourceId = textViewResourceId;
			this.list = objects;
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call; convertView is not read.
			View inflate = LayoutInflater.from(mContext).inflate(mResourceId,
					parent, false);
			TextView pop_name = inflate.findViewById(R.id.pop_name);
			ImageView pop_select = inflate
					.findViewById(R.id.pop_select);
			CommonType summary = getItem(position);
			// The selected row gets the blue text color and every other row gets text3.
			if (summary.isSelect()) {
				pop_name.setTextColor(ToolUtils.showColor(mContext,
                        R.color.color_button_blue));

			} else {
				pop_name.setTextColor(ToolUtils.showColor(mContext,
                        R.color.text3));
			}
			pop_name.setText(summary.getName());

			return inflate;
		}

	}

	/**
	 * Shortcut with the title "提示", the cancel button shown, and no listener.
	 */
	public void showSimple(final Activity activity, View dropView,
			String two) {
		showSimple(activity, dropView, "提示", two, true,null);

	}


	/**
	 * Shows a full-screen translucent popup centered on dropView. An empty title hides title_one,
	 * and isShow controls both the cancel button and its divider line. Outside touches do not
	 * close it. Both buttons notify iClick (if set) and then dismiss. No dismiss listener is set,
	 * so closing it with the back key reports nothing.
	 */
	public void showSimple(final Activity activity, View dropView,
			String one, String two, boolean isShow,final ISelectListener iClick) {
		View view = View.inflate(activity, R.layout.layout_simple_pop, null);
        TextView title_one = view.findViewById(R.id.title_one);
        TextView title_two = view.findViewById(R.id.title_two);
        TextView cancle = view.findViewById(R.id.cancle);
        TextView config = view.findViewById(R.id.config);
       final  PopupWindow popupWindow;
        View pop_line=view.findViewById(R.id.pop_line);

		popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		if (!TextUtils.isEmpty(one))
			title_one.setText(one);
		else
			title_one.setVisibility(View.GONE);

		title_two.setText(two);

		if (isShow) {
			cancle.setVisibility(View.VISIBLE);
            pop_line.setVisibility(View.VISIBLE);
        }else{
			cancle.setVisibility(View.GONE);
            pop_line.setVisibility(View.GONE);
        }

		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(
				R.color.partTranslucent));

		popupWindow.setOutsideTouchable(false);
		popupWindow.showAtLocation(dropView, Gravity.CENTER, 0, 0);
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(iClick!=null){
					iClick.onCancle();
				}
				popupWindow.dismiss();
			}
		});

		config.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(iClick!=null){
					iClick.onConfig();
				}
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Shortcut that asks for a delete confirmation, using a preset message and cancel shown.
	 */
	public void showSimple(final Activity activity, View dropView,
						   final ISelectListener iClick) {
		showSimple(activity, dropView, "提示", "是否确认删除？", true,iClick);

	}

	public void ShowPopList(final Activity activity ,final ArrayList<CommonType> list,
                            final ISelectListener iOption) {

		// When ToolUtils.isList rejects the list, one blank CommonType is added to the caller's
		// list so the wheel has a row to show.
		if (!ToolUtils.isList(list))
			list.add(new CommonType("", ""));

		OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity,new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				// Only the first wheel's index is used; it indexes list directly, and that item's
				// name and id are reported.
				CommonType comType = list.get(options1);
				if(iOption!=null){
					iOption.showChoseData(comType.getName(),comType.getId());
				}
			}
		}).setSubmitColor(Color.parseColor("#dbb76c"))
				.setCancelColor(Color.parseColor("#dbb76c"))
				.setDividerColor(Color.parseColor("#dbb76c"))
				.setTextColorCenter(Color.parseColor("#dbb76c"))
				.setContentTextSize(ToolUtils.px2dip(activity,ToolUtils.isTabletDevice(activity)?56:28))
				.setSubCalSize(ToolUtils.px2dip(activity,ToolUtils.isTabletDevice(activity)?64:32))
				.setOutSideCancelable(true)
				.build();
		pvOptions.setPicker(list);
		pvOptions.show();
	}

	/**
	 * Shows a time picker that opens at the current moment and reports the chosen Date as text in
	 * "yyyy-MM-dd HH:mm:ss" form.
	 */
	public void showPickTimeFou(Activity activity, final ISelectListener listener){
		Calendar selectedDate = Calendar.getInstance();
		Calendar zero = Calendar.getInstance();
		zero.set(2127, 2, 28);
			pvCustomTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, View v) {
					if(listener!=null)
						listener.onTimeSelect(getTimeTwo(date));

				}
			})
					.setTextColorCenter(Color.parseColor("#57B240"))
					.setDate(selectedDate)
					.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

						@Override
						public void customLayout(View v) {
							final TextView tvSubmit = v.findViewById(R.id.tv_finish);
							TextView ivCancel = v.findViewById(R.id.iv_cancel);
							tvSubmit.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// returnData makes the picker call its OnTimeSelectListener
									// with the wheels' current value; dismissing first would skip
									// that step. Cancel only dismisses, so no callback happens.
									pvCustomTime.returnData();
									pvCustomTime.dismiss();
								}
							});
							ivCancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									pvCustomTime.dismiss();
								}
							});
						}
					})
					.isCenterLabel(false)
					.setDividerColor(Color.parseColor("#57B240"))
					.build();
		pvCustomTime.show();
	}
	/**
	 * Same as the three-argument form with isCurrentTimeStrart set to false.
	 */
	public void showPickTimeDay(Activity activity, final ISelectListener listener){
		showPickTimeDay(activity,false,listener);
	}

	/**
	 * Calendar months are zero-based, so the month arguments below are one less than the calendar
	 * month they stand for.
	 */
	public void showPickTimeDay(Activity activity,boolean isCurrentTimeStrart, final ISelectListener listener){
		Calendar selectedDate = Calendar.getInstance();
		Calendar start = Calendar.getInstance();
		start.set(2018, 1, 23);
		Calendar zero = Calendar.getInstance();
		zero.set(2127, 2, 28);
		pvCustomTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				if(listener!=null)
					listener.onTimeSelect(getTime(date));

			}
		})
				.setTextColorCenter(Color.parseColor("#dbb76c"))
				.setDate(selectedDate)
				.setRangDate(isCurrentTimeStrart?selectedDate:start, zero)
				.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

					@Override
					public void customLayout(View v) {
						final TextView tvSubmit = v.findViewById(R.id.tv_finish);
						TextView ivCancel = v.findViewById(R.id.iv_cancel);
						tvSubmit.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								pvCustomTime.returnData();
								pvCustomTime.dismiss();
							}
						});
						ivCancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								pvCustomTime.dismiss();
							}
						});
					}
				})
				.setType(new boolean[]{true, true, true, false, false, false})
				.isCenterLabel(false)
				.setDividerColor(Color.parseColor("#dbb76c"))
				.build();
		pvCustomTime.show();
	}


	/**
	 * Builds a new formatter on each call and uses the device's default locale and time zone. The
	 * hour is in 24-hour form, so 9:05 pm becomes 21:05:00.
	 */
	private static String getTimeTwo(final Date date) {//可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * Outputs the date with slashes and no time part, for example year/02/05, with month and day
	 * padded to two digits.
	 */
	private static String getTime(final Date date) {//可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		return format.format(date);
	}

	/**
	 * Shows a centered message dialog in which a null title or message becomes empty text. isAlone
	 * hides the cancel button and its divider, which leaves only confirm. Outside touches do not
	 * close it, but back still cancels it by default, and that path calls no listener.
	 */
	public void showNormalDialog(Activity  mContext,String one,String two,boolean isAlone,ISelectListener iClick) {

		final Dialog normalDialog = new Dialog(mContext, R.style.dialog);
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.mess_view, null);
		TextView dia_title = inflate.findViewById(R.id.dia_title);
		TextView dia_mes = inflate.findViewById(R.id.dia_mes);
		TextView dia_can = inflate.findViewById(R.id.dia_can);
		TextView dia_con = inflate.findViewById(R.id.dia_con);
		View dia_view = inflate.findViewById(R.id.dia_view);

		dia_title.setText(one==null?"":one);
		dia_mes.setText(two==null?"":two);

		if(isAlone) {
			dia_view.setVisibility(View.GONE);
			dia_can.setVisibility(View.GONE);
		}
		dia_can.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iClick != null)
					iClick.onCancle();
				normalDialog.dismiss();
			}
		});
		dia_con.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iClick != null)
					iClick.onConfig();
				normalDialog.dismiss();
			}
		});
        normalDialog.setContentView(inflate);
        normalDialog.setCanceledOnTouchOutside(false);
        normalDialog.show();
    }

	/**
	 * Shows a bottom dialog with up to three options, which report 1, 2 or 3 through
	 * onConfig(int). An empty string hides its option; for the first two options it also hides the
	 * divider below them.
	 */
	public void showSetDialog(Activity  mContext, String one, String two, String thr, final ISelectListener iClick) {
		final Dialog normalDialog = new Dialog(mContext, R.style.dialog);
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.set_view, null);

		  TextView set_one= inflate. findViewById(R.id.set_one );
		TextView set_two = inflate.findViewById(R.id.set_two);
		TextView set_thr = inflate.findViewById(R.id.set_thr);

		 View set_oneView= inflate. findViewById(R. id.set_oneView );
		View set_twoView = inflate.findViewById(R. id.set_twoView);
		TextView set_cancle=inflate.findViewById(R. id.set_cancle);

		if(TextUtils.isEmpty(one)){
			set_one.setVisibility(View.GONE);
			set_oneView.setVisibility(View.GONE);
		}else{
			set_one.setText(one);
		}

		if(TextUtils.isEmpty(two)){
			set_two.setVisibility(View.GONE);
			set_twoView.setVisibility(View.GONE);
		}else{
			set_two.setText(two);
		}

		if(TextUtils.isEmpty(thr)){
			set_thr.setVisibility(View.GONE);
		}else{
			set_thr.setText(thr);
		}

		set_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iClick != null)
					iClick.onCancle();
				normalDialog.dismiss();
			}
		});
		set_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iClick != null)
					iClick.onConfig(1);
				normalDialog.dismiss();
			}
		});
		set_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iClick != null)
					iClick.onConfig(2);
				normalDialog.dismiss();
			}
		});
		set_thr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iClick != null)
					iClick.onConfig(3);
				normalDialog.dismiss();
			}
		});

		normalDialog.setContentView(inflate);

		// Window attributes are set after setContentView and before show: the dialog sits at the
		// bottom, spans the full width and uses the dialogAnim animation.
		Window window = normalDialog.getWindow();
		window.setWindowAnimations(R.style.dialogAnim);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

		normalDialog.show();
	}

	/**
	 * Bottom dialog with message one plus confirm and cancel; confirm calls onConfig() with no
	 * argument.
	 */
	public void showChoseDialog(Activity  mContext,String one,final ISelectListener iClick) {
		final Dialog normalDialog = new Dialog(mContext, R.style.dialog);
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.set_two_view, null);

		TextView set_mess= inflate. findViewById(R.id.set_mess );
		TextView set_config = inflate.findViewById(R.id.set_config);
		TextView set_qu = inflate.findViewById(R.id.set_qu);

		set_mess.setText(one);
		set_qu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iClick != null)
					iClick.onCancle();
				normalDialog.dismiss();
			}
		});
		set_config.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iClick != null)
					iClick.onConfig();
				normalDialog.dismiss();
			}
		});

		normalDialog.setContentView(inflate);

		Window window = normalDialog.getWindow();
		window.setWindowAnimations(R.style.dialogAnim);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

		normalDialog.show();
	}

	/**
	 * Bottom dialog whose two options report 1 and 2 through onConfig(int); cancel reports
	 * onCancle.
	 */
	public void showChoseTwoDialog(Activity  mContext,String one,String two, final ISelectListener iClick) {
		final Dialog normalDialog = new Dialog(mContext, R.style.dialog);
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_view, null);

		TextView dialog_one= inflate. findViewById(R.id.dialog_one );
		TextView dialog_two = inflate.findViewById(R.id.dialog_two);
		TextView dialog_cancle = inflate.findViewById(R.id.dialog_cancle);

		dialog_one.setText(one);
		dialog_two.setText(two);
		dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iClick != null)
					iClick.onCancle();
				normalDialog.dismiss();
			}
		});
		dialog_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iClick != null)
					iClick.onConfig(1);
				normalDialog.dismiss();
			}
		});
		dialog_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iClick != null)
					iClick.onConfig(2);
				normalDialog.dismiss();
			}
		});

		normalDialog.setContentView(inflate);

		Window window = normalDialog.getWindow();
		window.setWindowAnimations(R.style.dialogAnim);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

		normalDialog.show();
	}
}
