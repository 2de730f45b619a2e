package com.evsavel.starpoker.ui.pokertable.mtt;

import com.evsavel.starpoker.ui.pokertable.SeatInfo;

class RoomCallbackAdapter implements SeatInfo.TableEventListener {
	final MttGameLogicController controller;

	RoomCallbackAdapter(MttGameLogicController controller) {
		this.controller = controller;
	}

	@Override
	public void onSeatClicked(int seatNo) {
		// A seat tap goes to the seat panel's listener, which sits down there.
		controller.playerLayer.seatClicked(seatNo);
	}

	@Override
	public void onSeatAction(int actionType) {
	}

	@Override
	public void onChipsChanged(int seatNo, int chips) {
	}

	@Override
	public void onSeatLeave(int seatNo) {
	}
}
