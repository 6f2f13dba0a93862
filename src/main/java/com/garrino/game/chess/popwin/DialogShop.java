/*
 * Shop dialog with a close button and four pay buttons, each paired by position with a price
 * image. Views are sized from AppStatic index tables. The pay button at position i starts payment
 * for consts.product_ids[i] through the activity. Any click dismisses the dialog.
 */
package com.garrino.game.chess.popwin;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garrino.game.chess.ActivityChess;
import com.garrino.game.chess.AppStatic;
import com.garrino.game.chess.AppUtil;
import com.garrino.game.chess.R;
import com.garrino.game.extensions.consts;

/**
 * 商店
 * 
 *
 */
public class DialogShop extends DialogBase {

	private ActivityChess activity;
	
	/**
	 * Parallel to btn_pay_prices, AppStatic.SHOP_BTN_PAY_INDEXES and consts.product_ids: position
	 * i in each refers to the same item. Those arrays therefore need at least four entries, or the
	 * loops throw ArrayIndexOutOfBoundsException.
	 */
	private int[] btn_pay_resids = { R.id.shop_btn_pay_1, R.id.shop_btn_pay_2, R.id.shop_btn_pay_3, R.id.shop_btn_pay_4 };
	private int[] btn_pay_prices = {  R.id.shop_price_1, R.id.shop_price_2, R.id.shop_price_3, R.id.shop_price_4 };

	public DialogShop(Context context) {
		super(context, AppStatic.GAME_SHOP);
		activity = (ActivityChess) context;
	}

	@Override
	protected View inflateLayout() {
		return this.getLayoutInflater().inflate(R.layout.shop, null);
	}

	@Override
	protected void initLayoutElements() {
		ClickListener listener = new ClickListener();

		initBtns(layout, R.id.shop_btn_close, AppStatic.SHOP_BTN_CLOSE, listener);
		
		for (int i = 0; i < btn_pay_prices.length; i++) {
			initPrices(layout, btn_pay_prices[i], AppStatic.SHOP_PRICE_INDEXES[i], i);
		}
		
		for (int i = 0; i < btn_pay_resids.length; i++) {
			initBtns(layout, btn_pay_resids[i], AppStatic.SHOP_BTN_PAY_INDEXES[i], listener);
		}
		
	}


	private void initPrices(View parentLayout, int resId, int type, int index) {
		ImageView iv = (ImageView)parentLayout.findViewById(resId);
		AppUtil.setViewLayoutParams(iv, type, 0);
	}

	private void initBtns(View parentLayout, int resId, int type, ClickListener listener) {
		Button btn = (Button) parentLayout.findViewById(resId);
		AppUtil.setViewLayoutParams(btn, type, 0);
		btn.setOnClickListener(listener);
	}

	private class ClickListener implements View.OnClickListener {
		public void onClick(View v) {
			if(v.getId() == R.id.shop_btn_close) {
				System.out.println("shop close");
			}
			
			for (int i = 0; i < btn_pay_resids.length; i++) {
				if(v.getId() == btn_pay_resids[i]) {
					// For example, tapping shop_btn_pay_3 matches i = 2 and starts payment for
					// consts.product_ids[2]. The close button matches no pay id, so it starts no
					// payment.
					activity.startPay(consts.product_ids[i]);
				}	
			}
			// Runs for every click, both for close and after startPay returns.
			DialogShop.this.dismiss();
		}
	}

}
