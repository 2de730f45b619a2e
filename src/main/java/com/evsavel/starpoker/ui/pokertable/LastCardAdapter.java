/*
 * Binds an array of LastCardItem records to list rows, one row per array element, showing avatar,
 * name, chip result, an optional insurance figure, hole cards, up to five board cards, a position
 * badge and per-round action text. getView inflates one of two layouts depending on gameType and
 * keeps the looked-up child views in a LastCardViewHolder stored as the view's tag, so recycled
 * rows skip findViewById. After the cards are drawn, one of two dimming methods greys every card
 * slot not listed in the item's values array, numbering hole-card slots first and board slots
 * after them. Until setCards is called the list reports zero rows.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;

import app.util.CommonUtil;
import app.util2.HeadImgLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LastCardAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Fixed at construction; selects both the row layout and which dimming method, with its slot
	 * numbering, is used.
	 */
	private int gameType;
	/**
	 * Backing array, replaced as a whole by setCards; null means an empty list.
	 */
	private LastCardItem[] cards;
	
	private static final String LOG_TAG = "LastCardAdapter";

	// round operation codes (low 7 bits of a round op byte)
	private static final int OPERATION_FOLD = 0;
	private static final int OPERATION_CHECK = 1;
	private static final int OPERATION_FOLLOW = 2;
	private static final int OPERATION_RAISE = 3;
	private static final int OPERATION_ALL_IN = 4;
	
	public LastCardAdapter(LayoutInflater inflater, int gameType) {
        this.inflater = inflater;
        this.gameType = gameType;
    }
	
	/**
	 * Keeps the caller's array reference itself, so later edits to it show on the next redraw;
	 * notifyDataSetChanged makes the list re-query getCount and rebind the visible rows.
	 */
	public void setCards(LastCardItem[] cards) {
		this.cards = cards;
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array reports zero rows, so nothing is drawn before setCards.
		return cards == null ? 0 : cards.length;
	}

	@Override
	public Object getItem(int position) {
		// A missing array or an out-of-range position gives null instead of throwing.
		return (cards == null || position < 0 || position >= cards.length) ? null : cards[position];
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the position, so it stays stable only while the array order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Indexes the array directly, without the bounds checks getItem applies; a null element
		// makes getView return null.
		LastCardItem lastCard = cards[position];
		if(lastCard == null)
			return null;
		
		LastCardViewHolder holder;
		View view;
		if(convertView == null) {
			// game type 1 is Omaha
			if(gameType == 1)
				view = inflater.inflate(R.layout.omaha_last_card_item, parent, false);
			else
				view = inflater.inflate(R.layout.last_card_item, parent, false);
			// The holder is built once per inflated row and kept in the tag, so a recycled
			// convertView reuses its lookups; this relies on convertView coming from one of this
			// adapter's own layouts.
			holder = new LastCardViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (LastCardViewHolder) view.getTag();
		}
		
		String imgLink = lastCard.getAction();
		// An empty or null action, or one of the three listed literals, keeps the default avatar;
		// any other string is handed to HeadImgLoader as an image link, with the avatar drawable
		// as its default.
		if(imgLink == null || imgLink.isEmpty() || imgLink.equals("-1")||imgLink.equals("0")||imgLink.equals("1"))
        {
            HeadImgLoader.clearHeadTag(holder.avatar);
			holder.avatar.setImageResource(R.drawable.avatar);
        }
        else
			HeadImgLoader.showDrawableHead
					(holder.avatar.getContext().getResources().getDrawable(R.drawable.avatar), imgLink, holder.avatar, true);

		holder.type.setText(lastCard.getTypeText());

		holder.playerName.setText(lastCard.getPlayerName());

		String chips;
		// Only positive amounts get an explicit plus sign; zero and negatives are shown as
		// formatCount returns them, so 1500 becomes "+" followed by formatCount(1500).
		if(lastCard.getChips()>0)
		{
			chips ="+"+ CommonUtil.formatCount(lastCard.getChips());
		}else
			chips=CommonUtil.formatCount(lastCard.getChips());
		
		holder.income.setText(chips);

		// An index of 0 hides the insurance block with INVISIBLE, keeping its space; otherwise %+d
		// prints the signed value, so 30 becomes +30 and -30 stays -30.
		if(lastCard.getIndex() == 0) {
			holder.insuranceLayout.setVisibility(View.INVISIBLE);
		} else {
			holder.insuranceLayout.setVisibility(View.VISIBLE);
			holder.insuranceIncome.setText(String.format(Locale.US, "%+d", lastCard.getIndex()));
		}
				
		// The arrow marks the row whose seat ID equals AppHelper.getLastStatus(); getSeatId is
		// unboxed here, so it must not be null.
		if(lastCard.getSeatId().intValue() == AppHelper.getLastStatus())
			holder.arrow.setVisibility(View.VISIBLE);
		else
			holder.arrow.setVisibility(View.INVISIBLE);
		
		// A card code of -1 shows the card back; any other code indexes CARD_IMAGES directly, so
		// it must lie within that array.
		holder.hand1.setImageResource(lastCard.getStateA() == -1 ? R.drawable.pokerback :
			AppHelper.CARD_IMAGES[lastCard.getStateA()]);
		holder.hand2.setImageResource(lastCard.getStateB() == -1 ? R.drawable.pokerback : 
			AppHelper.CARD_IMAGES[lastCard.getStateB()]);
		// hand3 and hand4 are null when the inflated layout has no such views, so these slots are
		// filled only where the layout provides them.
		if(holder.hand3 != null) {
			holder.hand3.setImageResource(lastCard.getExtraA() == -1 ? R.drawable.pokerback : 
		AppHelper.CARD_IMAGES[lastCard.getExtraA()]);
		}
		if(holder.hand4 !=null)
			holder.hand4.setImageResource(lastCard.getExtraB() == -1 ? R.drawable.pokerback : 
			AppHelper.CARD_IMAGES[lastCard.getExtraB()]);
		
		// Each code fills the board slot at the same index, so the array must hold no more than
		// the five views in tableCards.
		byte[] deskCardList = lastCard.getCodes();

//		BEGIN_DEBUGGING
		Log.d(LOG_TAG,"=======================/(ㄒoㄒ)/~~=====================");
		Log.d(LOG_TAG,"deskCardList.length: "+deskCardList.length);
//		END_DEBUGGING

		for(int i = 0; i < deskCardList.length; ++i) {

//		    BEGIN_DEBUGGING
			Log.d(LOG_TAG,"i: "+i);
			Log.d(LOG_TAG,"deskCardList[i]: "+deskCardList[i]);
//		    END_DEBUGGING

            ImageView iv = holder.tableCards[i];
			// Both branches set visibility explicitly because a recycled row may still carry a
			// previous row's hidden or shown state.
			if(deskCardList[i] == -1)
				iv.setVisibility(View.INVISIBLE);
			else {
				iv.setImageResource(AppHelper.CARD_IMAGES[deskCardList[i]]);
				iv.setVisibility(View.VISIBLE);
			}
		}

        // dim non-max cards
        if(gameType == 1) {
        	// Omaha rows number nine slots (four hole cards, then five board cards); other rows
        	// number seven (two hole cards, then five board cards).
        	dimNonMaxCardsOmaha(lastCard.getValues(), holder);
        }
        else {
        	dimNonMaxCards(lastCard.getValues(), holder);
        }
		
		// Codes 2 and 3 both show the small-blind icon; a code outside 0 to 4 leaves whatever icon
		// a recycled row last had.
		switch(lastCard.getFlagC()) {
		case 1: // dealer
			holder.userType.setImageResource(R.drawable.banker);
			break;
		case 2:
		case 3:
			holder.userType.setImageResource(R.drawable.icon_small_blind);
			break;
		case 4: // big blind
			holder.userType.setImageResource(R.drawable.icon_big_blind);
			break;
		case 0: // none
			holder.userType.setImageBitmap(null);
			break;
		}
		
		// Each op pairs with the amount at the same index; the loop runs over the item's own array
		// length, so it must not exceed the four round views and roundAmounts must be at least as
		// long.
		byte[] roundOps = lastCard.getRawA();
		int[] roundAmounts = lastCard.getRawB();
		Resources resources = holder.roundOps[0].getResources();
		for(int i = 0; i < roundOps.length; ++i)
			holder.roundOps[i].setText(formatAction(resources, roundOps[i], roundAmounts[i]));

		// Even positions get table_popup_bg_color and odd ones last_card_item_even_color, giving
		// alternating row stripes.
		view.setBackgroundResource((position & 0x1) == 0 ? R.color.table_popup_bg_color :
				R.color.last_card_item_even_color);
		    
		return view;
	}
	
	/**
	 * Starts from the full slot list 0 to 6; each listed index is removed from it and has its
	 * filter cleared, and every slot left over is greyed with a MULTIPLY gray filter. Clearing is
	 * needed because recycled rows may still be dimmed. A -1 entry clears all filters, empties the
	 * list and stops, so nothing is dimmed. Example: values {0, 2, 3, 4, 5} leave 1 and 6, dimming
	 * hand2 and board card 5.
	 */
	private void dimNonMaxCards(Integer[] maxCardIndexList, LastCardViewHolder holder) {
		
		// BEGIN_DEBUGGING
		Log.d(LOG_TAG,"maxCardIndexList toString: "+maxCardIndexList.toString());
		// END_DEBUGGING

        Integer[] noMaxCardCode = {0,1,2,3,4,5,6};
        // Copied into an ArrayList because the Arrays.asList view cannot shrink, and entries are
        // removed below.
        List<Integer> maxCardToConvert = Arrays.asList(noMaxCardCode);
        List<Integer> maxCardToArrList = new ArrayList<Integer>(maxCardToConvert);

        for (int i = 0 ; i < maxCardIndexList.length; i++){

            // BEGIN_DEBUGGING
            Log.d(LOG_TAG,"maxCardIndexList[i]: " +maxCardIndexList[i]);
            // END_DEBUGGING

            if (maxCardIndexList[i] != -1){
                // The argument is an Integer, so remove(Object) drops the matching value, not the
                // element at that position; a value absent from the list, or already removed,
                // leaves it unchanged.
                maxCardToArrList.remove(maxCardIndexList[i]);

                switch (maxCardIndexList[i]) {
                    case 0: // hand 1
                        holder.hand1.clearColorFilter();
                        break;
                    case 1: // hand 2
                        holder.hand2.clearColorFilter();
                        break;
                    case 2: // table card 1
                        holder.tableCards[0].clearColorFilter();
                        break;
                    case 3: // table card 2
                        holder.tableCards[1].clearColorFilter();
                        break;
                    case 4: // table card 3
                        holder.tableCards[2].clearColorFilter();
                        break;
                    case 5: // table card 4
                        holder.tableCards[3].clearColorFilter();
                        break;
                    case 6: // table card 5
                        holder.tableCards[4].clearColorFilter();
                        break;
                }
            }else{
                // clear all filters and dim nothing
                holder.hand1.clearColorFilter();
                holder.hand2.clearColorFilter();
                for (int j =0; j < 5 ; j++){ // table card 1 ~ 5
                    holder.tableCards[j].clearColorFilter();
                }

                for(int k = 0;k<noMaxCardCode.length;k++ ){
                    // Removing every code empties the list, so the dimming loop below does
                    // nothing.
                    maxCardToArrList.remove(noMaxCardCode[k]);
                }

                break;
            }
        }//for i

        // BEGIN_DEBUGGING
        Log.d(LOG_TAG,"maxCardToArrList after remove toString: "+maxCardToArrList.toString());
        // END_DEBUGGING


        Integer[] unMaxCardToArr =  maxCardToArrList.toArray(new Integer[maxCardToArrList.size()]);


        // dim not-in-max-cards
        for (int k = 0;k< unMaxCardToArr.length;k++) {

        	// BEGIN_DEBUGGING
            Log.d(LOG_TAG,"unMaxCardToArr[k]: "+unMaxCardToArr[k] );
	        // END_DEBUGGING

            switch (unMaxCardToArr[k]) {
                case 0: // hand 1
                    holder.hand1.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 1: // hand 2
                    holder.hand2.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 2: // table card 1
                    holder.tableCards[0].setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 3: // table card 2
                    holder.tableCards[1].setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 4: // table card 3
                    holder.tableCards[2].setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 5: // table card 4
                    holder.tableCards[3].setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 6: // table card 5
                    holder.tableCards[4].setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
            }
        }
	}

    /**
     * Same scheme with nine slots: 0 to 3 are hole cards, with hand3 and hand4 skipped when the
     * layout lacks them, and 4 to 8 are board cards. Example: values {0, 1, 4, 5, 6} leave 2, 3, 7
     * and 8, dimming hand3, hand4 and board cards 4 and 5.
     */
    private void dimNonMaxCardsOmaha(Integer[] maxCardIndexList, LastCardViewHolder holder) {

            // BEGIN_DEBUGGING
            Log.d(LOG_TAG,"maxCardIndexList toString: "+maxCardIndexList.toString());
            // END_DEBUGGING
        Integer[] noMaxCardCode = {0,1,2,3,4,5,6,7,8};
        List<Integer> maxCardToConvert = Arrays.asList(noMaxCardCode);
        List<Integer> maxCardToArrList = new ArrayList<Integer>(maxCardToConvert);

        for (int i = 0 ; i < maxCardIndexList.length; i++){

            // BEGIN_DEBUGGING
            Log.d(LOG_TAG,"maxCardIndexList[i]: " +maxCardIndexList[i]);
            // END_DEBUGGING

            if (maxCardIndexList[i] != -1){
                maxCardToArrList.remove(maxCardIndexList[i]);

                switch (maxCardIndexList[i]) {
                    case 0: // hand 1
                        holder.hand1.clearColorFilter();
                        break;
                    case 1: // hand 2
                        holder.hand2.clearColorFilter();
                        break;
                    case 2: // hand 3
                        if(holder.hand3 != null)
                                holder.hand3.clearColorFilter();
                        break;
                    case 3: // hand 4
                        if(holder.hand4 != null)
                            holder.hand4.clearColorFilter();
                        break;
                    case 4: // table card 1
                        holder.tableCards[0].clearColorFilter();
                        break;
                    case 5: // table card 2
                        holder.tableCards[1].clearColorFilter();
                        break;
                    case 6: // table card 3
                        holder.tableCards[2].clearColorFilter();
                        break;
                    case 7: // table card 4
                        holder.tableCards[3].clearColorFilter();
                        break;
                    case 8: // table card 5
                        holder.tableCards[4].clearColorFilter();
                        break;
                }
            }else{
                // clear all filters and dim nothing
                holder.hand1.clearColorFilter();
                holder.hand2.clearColorFilter();
                if(holder.hand3 != null)
                    holder.hand3.clearColorFilter();
                if(holder.hand4 != null)
                    holder.hand4.clearColorFilter();
                for (int j =0; j < 5 ; j++){ // table card 1 ~ 5
                    holder.tableCards[j].clearColorFilter();
                }

                for(int k = 0;k<noMaxCardCode.length;k++ ){
                    maxCardToArrList.remove(noMaxCardCode[k]);
                }

                break;
            }
        }//for i

            // BEGIN_DEBUGGING
            Log.d(LOG_TAG,"maxCardToArrList after remove toString: "+maxCardToArrList.toString());
            // END_DEBUGGING


        Integer[] unMaxCardToArr =  maxCardToArrList.toArray(new Integer[maxCardToArrList.size()]);


        // dim not-in-max-cards
        for (int k = 0;k< unMaxCardToArr.length;k++) {

            // BEGIN_DEBUGGING
            Log.d(LOG_TAG,"unMaxCardToArr[k]: "+unMaxCardToArr[k] );
            // END_DEBUGGING

            switch (unMaxCardToArr[k]) {
                case 0: // hand 1
                    holder.hand1.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 1: // hand 2
                    holder.hand2.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 2: // hand 3
                    if(holder.hand3 != null)
                        holder.hand3.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 3: // hand 4
                    if(holder.hand4 != null)
                        holder.hand4.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 4: // table card 1
                    holder.tableCards[0].setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 5: // table card 2
                    holder.tableCards[1].setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 6: // table card 3
                    holder.tableCards[2].setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 7: // table card 4
                    holder.tableCards[3].setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case 8: // table card 5
                    holder.tableCards[4].setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
            }
        }
	}
	
	/**
	 * Returns null for -1 or an unknown code, which setText shows as empty text. -1 is tested
	 * before masking, since masking would turn it into 127. Otherwise bit 7 is read as the
	 * then-fold flag and masked off before matching: a byte 0x82, held as -126, gives the flag set
	 * and code 2, the follow-then-fold string with the amount inserted. Fold and all-in ignore the
	 * flag. The text is parsed as HTML so the string resources may carry markup.
	 */
	private Spanned formatAction(Resources resources, byte action, int amount) {
		String text;
		
		if(action == -1)
			text = null;
		else {
			// high bit marks an action followed by a fold
			boolean followThenFold = (action & 0x80) != 0;
			action &= 0x7f;
			if(action == OPERATION_FOLD)
				text = resources.getString(R.string.last_card_fold);
			else if(action == OPERATION_CHECK)
				text = resources.getString(followThenFold ? R.string.last_card_check_fold : R.string.last_card_check);
			else if(action == OPERATION_FOLLOW)
				text = resources.getString(!followThenFold ? R.string.last_card_follow :
					R.string.last_card_follow_then_fold, amount);
			else if(action == OPERATION_RAISE)
				text = resources.getString(!followThenFold ? R.string.last_card_raise_with_chips :
					R.string.last_card_raise_with_chips_then_fold, amount);
			else if(action == OPERATION_ALL_IN)
				text = resources.getString(R.string.last_card_all_in, amount);
			else
				text = null;
		}
			
		return text == null ? null : Html.fromHtml(text);
	}
	
	/**
	 * Holds each child view, looked up once per inflated row; hand3, hand4 and any other ID absent
	 * from the chosen layout stay null.
	 */
	public static class LastCardViewHolder {
		ImageView avatar;
		TextView type;
		TextView playerName;
		TextView income;
	    ImageView arrow;
		ImageView hand1;
		ImageView hand2;
		ImageView hand3;
		ImageView hand4;
		ImageView[] tableCards;
		View insuranceLayout;
		TextView insuranceIncome;
		ImageView userType;
		TextView[] roundOps;
		
		public LastCardViewHolder(View view) {
			avatar = (ImageView) view.findViewById(R.id.last_card_player_img);
			type = (TextView) view.findViewById(R.id.last_card_type);
			playerName = (TextView) view.findViewById(R.id.last_card_player_name);
			income = (TextView) view.findViewById(R.id.last_card_income);
			arrow = (ImageView) view.findViewById(R.id.last_card_arrow);
			hand1 = (ImageView) view.findViewById(R.id.last_card_hand_1);
			hand2 = (ImageView) view.findViewById(R.id.last_card_hand_2);
			hand3 = (ImageView) view.findViewById(R.id.last_card_hand_3);
			hand4 = (ImageView) view.findViewById(R.id.last_card_hand_4);
			insuranceLayout = view.findViewById(R.id.insurance_layout);
			insuranceIncome = (TextView) view.findViewById(R.id.insurance_income);
			userType = (ImageView) view.findViewById(R.id.last_card_user_type);

			// Board and round views are kept in arrays ordered like these IDs, so index i in
			// tableCards or roundOps matches index i in the item's codes and round arrays.
			final int[] TABLE_RESOURCE_IDS = {R.id.last_card_table_1, R.id.last_card_table_2,
				R.id.last_card_table_3, R.id.last_card_table_4, R.id.last_card_table_5};
			tableCards = new ImageView[TABLE_RESOURCE_IDS.length];
			for(int i = 0; i < TABLE_RESOURCE_IDS.length; ++i) {
                tableCards[i] = (ImageView) view.findViewById(TABLE_RESOURCE_IDS[i]);
			}
			final int[] OP_RESOURCE_IDS = {R.id.first_round_op, R.id.second_round_op, R.id.third_round_op,
				R.id.forth_round_op};
			roundOps = new TextView[OP_RESOURCE_IDS.length];
			for(int i = 0; i < OP_RESOURCE_IDS.length; ++i)
				roundOps[i] = (TextView) view.findViewById(OP_RESOURCE_IDS[i]);
		}
	}
}
