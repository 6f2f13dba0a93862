/*
 * TextView that centers its text in every constructor and carries one int key, which a container
 * sets per item and reads back when the label is clicked.
 */
package com.garrino.game.chess.popwin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
放着一个链接键值的Label，在调用时可以关联到其它对象(数字或者Map或List等)，来达到点击一个label，然后从
父容器（例如:listview）中获取到这个数据。
 */
public final class ListViewLabel extends TextView{

	/**
	 * Defaults to 0 until setReturnKey is called.
	 */
	private int returnKey;

	public ListViewLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setGravity(Gravity.CENTER);
	}

	public ListViewLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setGravity(Gravity.CENTER);
	}

	public ListViewLabel(Context context) {
		super(context);
		this.setGravity(Gravity.CENTER);
	}

	public void setReturnKey(int key){
		returnKey=key;
	}

	public int getReturnKey(){
		return returnKey;
	}

}
