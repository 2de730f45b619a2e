/*
 * A Runnable whose run does nothing. It keeps a controller reference.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

class EmptyRunnable implements Runnable
{
	final SngGameLogicController controller;

	EmptyRunnable(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
	}
}
