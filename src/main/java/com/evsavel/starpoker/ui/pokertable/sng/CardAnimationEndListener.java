/*
 * Waits for a group of card animations to finish, then ends the round and shows the pools. One
 * instance is shared by total animators, and each end or cancel raises the shared count. Once the
 * count reaches total, it calls onOneRoundEnd and then setPools with the stored cards.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.animation.Animator;

class CardAnimationEndListener implements Animator.AnimatorListener
{
	final SngGameLogicController controller;
	final int total;
	final int[] cards;
	private int finishedCount;

	CardAnimationEndListener(SngGameLogicController controller, int total, int[] cards)
	{
		this.controller = controller;
		this.total = total;
		this.cards = cards;
		this.finishedCount = 0;
	}

	@Override
	public void onAnimationStart(Animator animation)
	{

	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		// Cancels are counted like ends, so a cancelled animation doesn't keep the round from
		// closing.
		finishedCount++;
		checkAllFinished();

	}

	@Override
	public void onAnimationCancel(Animator animation)
	{
		finishedCount++;
		checkAllFinished();
	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{

	}

	private void checkAllFinished()
	{
		// Uses >=, so any callback after the count reaches total runs both calls again.
		if (finishedCount >= total)
		{
			controller.onOneRoundEnd();
			controller.sngTableLayer.setPools(cards, true);
		}
	}
}
