package com.evsavel.starpoker.ui.pokertable.insurance;

import android.view.View;

import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PokerPlayerData;

import java.util.ArrayList;
import java.util.List;

import app.events2.PacketFormats;

/**
 * Insurance at an all-in, as the cash and the Omaha table show it: the offer (400) counts down on the offered
 * seats and, for the own seat, opens the insurance layer after the insurance banner (a table without the layer,
 * the hall, shows the seats only); the answer (401) shows what the seat did. The fields as read here (inferred
 * from what {@link InsuranceLayer#showInsurance} takes; 142 is not read):
 * <ul>
 * <li>400: 130 the seats offered insurance and 145 each one's seconds (everyone at the table); for the offered
 * player also, per pool: 134 pool ids (sent back with the buy), 131 pool chips, 132 outs (pools joined with -1,
 * as the buy joins them), 133 least premium, 135 most premium, 137 break-even payout (the chips the player has in
 * the pool), 139 premium already bought there, 140 outs may be left out (1); 136 the opponents' names ("@%", an
 * empty name between pools), 141 each opponent's outs, 143 their hole cards; 138 the board, 144 the own cards.</li>
 * <li>401: status 0 (1 refused), 61 the seat's insurance state (1 bought, 2 given up, 9 paid out), 130 seat,
 * 131 chips (premium bought or paid out).</li>
 * </ul>
 */
public class InsuranceOffer implements Runnable {

    private final InsuranceLayer layer;
    private final PacketFormats.Packet400 offer;
    private final int seconds;

    InsuranceOffer(InsuranceLayer layer, PacketFormats.Packet400 offer, int seconds) {
        this.layer = layer;
        this.offer = offer;
        this.seconds = seconds;
    }

    /** The offer (400): the seats count down; the own offer opens the panel once the banner is gone. */
    public static void onOffer(PacketFormats.Packet400 offer, PokerPlayerData[] seats, int mySeat,
                               InsuranceLayer layer, NotificationLayer banner) {
        if (offer.status != 0 || offer.field130 == null) {
            return;
        }
        for (int i = 0; i < offer.field130.length; i++) {
            int seat = offer.field130[i];
            int time = offer.field145 != null && i < offer.field145.length ? offer.field145[i] : 0;
            if (seat >= 0 && seat < seats.length) {
                seats[seat].showInsurance(0, time, 0);
            }
            if (seat == mySeat && mySeat != -1 && offer.field131 != null && layer != null) {
                banner.showInsuranceMode(new InsuranceOffer(layer, offer, time));
            }
        }
    }

    /**
     * The answer (401): the seat shows it; the own panel closes once bought or given up. A refused buy (status 1)
     * only says so: the panel stays for another choice.
     */
    public static void onResult(PacketFormats.Packet401 result, PokerPlayerData[] seats, int mySeat,
                                InsuranceLayer layer, NotificationLayer banner) {
        if (result.status != 0) {
            banner.showInsuranceTriggerFail();
            return;
        }
        if (result.field130 >= 0 && result.field130 < seats.length) {
            seats[result.field130].showInsurance(result.field61, 0, result.field131);
        }
        if (result.field130 == mySeat && result.field61 != 9 && layer != null) {
            layer.hidePanel();
        }
    }

    /** Time bought (786) while the own panel is open: its countdown runs the seconds longer. */
    public static void onTimeAdded(InsuranceLayer layer, int seconds) {
        if (layer != null && layer.getView() != null && layer.getView().getVisibility() == View.VISIBLE) {
            layer.setCountDownSeconds(seconds);
        }
    }

    @Override
    public void run() {
        layer.showInsurance(offer.field134, offer.field131, split(offer.field132), offer.field133, offer.field135,
                offer.field137, offer.field138, offer.field140, offer.field139, offer.field136, offer.field141,
                offer.field143, seconds);
        layer.showUserCards(offer.field144);
    }

    /** The arrays joined with -1 between them, apart again. */
    static int[][] split(int[] joined) {
        List<int[]> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i <= joined.length; i++) {
            if (i == joined.length || joined[i] == -1) {
                int[] part = new int[i - start];
                System.arraycopy(joined, start, part, 0, part.length);
                parts.add(part);
                start = i + 1;
            }
        }
        return parts.toArray(new int[parts.size()][]);
    }
}
