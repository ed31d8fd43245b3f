/*
 * Builds a horizontal paging bar: a hidden view-all toggle on the left and, right-aligned, a
 * current/total page button followed by previous and next buttons. SetPages stores the page state
 * and updates the label. SetButtonsEnable then reads that stored state to decide which buttons can
 * be pressed, so it should follow SetPages. One listener passed to setOnClickListener goes to all
 * four buttons.
 */
package com.soldanex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soldanex.R;

public class ViewPageNavigationBar extends LinearLayout {
	
	Context myContext;
	/**
	 * Both stay 0 until SetPages or the setters run, and with 0 pages SetButtonsEnable disables
	 * every paging button.
	 */
	int pageNumber;
	int pageTotal;
	Boolean viewAll;
	Button btnViewAll;
	Button btnPages;
	Button btnLeft;
	Button btnRight;
	
	public ViewPageNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		myContext = context;
		
		this.setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(context.getResources().getColor(R.color.PowderBlue));
	
		// The button must exist before setViewAll runs, because setViewAll writes its label.
		btnViewAll = InitBtnViewAll();
		btnViewAll.setVisibility(View.GONE);
		setViewAll(true);
		
		LinearLayout ll = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(params);
		ll.setGravity(Gravity.RIGHT);
		
		btnPages = InitBtnPages();
		btnLeft = InitBtnLeft();	
		btnRight = InitBtnRight();	
		
		ll.addView(btnPages);
		ll.addView(btnLeft);	
		ll.addView(btnRight);
		addView(btnViewAll);
		addView(ll);
	}
	
	/**
	 * Replaces click handling on the bar itself with the four buttons; the listener tells them
	 * apart by comparing the clicked view with the getters.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		btnPages.setOnClickListener(l);
		btnLeft.setOnClickListener(l);
		btnRight.setOnClickListener(l);
		btnViewAll.setOnClickListener(l);
	}
	
	/**
	 * For example SetPages(3, 10) shows "3 / 10"; it does not change any enabled state by itself.
	 */
	public void SetPages(int num,int total){
		//设置当前页
		pageNumber = num;
		//设置总页数
		pageTotal = total;
		//更新 按钮钮显示
		btnPages.setText(String.valueOf(num) +  " / " + String.valueOf(total));
	}
	
	/**
	 * With enabled true, pageTotal 5 and pageNumber 1, the page button and the next button are
	 * enabled and the previous button is disabled; on page 5 the next button is disabled instead.
	 * Zero or one page, or enabled false, turns off all three paging buttons, and the view-all
	 * button is off whenever there are no pages.
	 */
	public void SetButtonsEnable(boolean enabled){
		//页按钮控制
		if(pageTotal == 0){
			btnViewAll.setEnabled(false);
		}else{
			btnViewAll.setEnabled(enabled);
		}
		if((! enabled) || (pageTotal == 0) || (pageTotal == 1)){
			btnPages.setEnabled(false);	
			btnLeft.setEnabled(false);	
			btnRight.setEnabled(false);
		}else{
			btnPages.setEnabled(true);
			if(pageNumber == 1){
				btnLeft.setEnabled(false);
			}else{
				btnLeft.setEnabled(true);
			}			
			if(pageNumber == pageTotal){
				btnRight.setEnabled(false);
			}else{
				btnRight.setEnabled(true);				
			}
		}
	}
	
	private Button InitBtnPages(){
		Button btn = new Button(myContext);		
		LayoutParams param = new LayoutParams(120, LayoutParams.MATCH_PARENT);
		param.topMargin = 6;
		param.bottomMargin = 3;
		param.rightMargin = 10;
		btn.setLayoutParams(param);
		btn.setTextSize(13);	
		btn.setBackgroundResource(R.drawable.btnwhite_background);
		return btn;
	}
	
	private Button InitBtnLeft(){
		Button btn = new Button(myContext);		
		LayoutParams param = new LayoutParams(90, LayoutParams.MATCH_PARENT);
		param.topMargin = 6;
		param.bottomMargin = 3;
		param.rightMargin = 3;
		btn.setLayoutParams(param);
		btn.setText(R.string.viewpagenavigationbar_leftpage);
		btn.setTextSize(12);	
		btn.setBackgroundResource(R.drawable.btnwhite_background);
		return btn;
	}
	
	private Button InitBtnRight(){
		Button btn = new Button(myContext);		
		LayoutParams param = new LayoutParams(90, LayoutParams.MATCH_PARENT);
		param.topMargin = 6;
		param.bottomMargin = 3;
		param.rightMargin = 5;
		btn.setLayoutParams(param);
		btn.setText(R.string.viewpagenavigationbar_rightpage);	
		btn.setTextSize(12);	
		btn.setBackgroundResource(R.drawable.btnwhite_background);
		return btn;
	}
	
	private Button InitBtnViewAll(){
		Button btn = new Button(myContext);		
		LayoutParams param = new LayoutParams(110, LayoutParams.MATCH_PARENT);
		param.topMargin = 6;
		param.bottomMargin = 3;
		param.leftMargin = 5;
		btn.setLayoutParams(param);
		btn.setTextSize(12);	
		btn.setBackgroundResource(R.drawable.btnwhite_background);
		return btn;
	}

	public Button getBtnPages() {
		return btnPages;
	}

	public void setBtnPages(Button btnPages) {
		this.btnPages = btnPages;
	}

	public Button getBtnLeft() {
		return btnLeft;
	}

	public void setBtnLeft(Button btnLeft) {
		this.btnLeft = btnLeft;
	}

	public Button getBtnRight() {
		return btnRight;
	}

	public void setBtnRight(Button btnRight) {
		this.btnRight = btnRight;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * Setting the page fields directly leaves the label unchanged; only SetPages updates it.
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageTotal() {
		return pageTotal;
	}

	public void setPageTotal(int pageTotal) {
		this.pageTotal = pageTotal;
	}

	public Boolean getViewAll() {
		return viewAll;
	}

	/**
	 * true gives the button the onlymine text and false gives it the viewall text; a null argument
	 * fails when it is unboxed.
	 */
	public void setViewAll(Boolean viewAll) {
		if(viewAll){
			btnViewAll.setText(R.string.viewpagenavigationbar_onlymine);
		}else{
			btnViewAll.setText(R.string.viewpagenavigationbar_viewall);
		}
		this.viewAll = viewAll;
	}

	public Button getBtnViewAll() {
		return btnViewAll;
	}

	public void setBtnViewAll(Button btnViewAll) {
		this.btnViewAll = btnViewAll;
	}
	
	
}
