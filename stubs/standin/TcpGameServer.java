package standin;

/**
 * STAND-IN GAME SERVER (not the real server): the TCP game (table) server. Command 97 (heartbeat) is
 * echoed; the waiting room's commands are {@link TcpWaitingRoom}, the hold'em table's {@link TcpTableCommands},
 * the MTT table's {@link TcpMttCommands} (it takes 45/47 for running MTTs and hands the others on), the pineapple table's {@link PineappleTable} (it takes 45/57/67 for pineapple rooms and hands
 * the others on) and the SNG's {@link SngTournament} (744, 705 and 758; it takes 45/47/786 for SNG tables and hands the others on). A part
 * registered later wraps the handler that an earlier one put under the same command.
 */
public class TcpGameServer extends TcpServerBase {
    public final TcpTableCommands tables;
    public final TcpMttCommands mtt;
    public final SngTournament sng;

    public TcpGameServer(StandInState state) {
        super(state, "game");
        handle(97, ECHO);
        TcpWaitingRoom waitingRoom = new TcpWaitingRoom(state, this);
        handle(66, waitingRoom);
        handle(182, waitingRoom);
        tables = new TcpOmahaCommands(state);
        tables.register(this);
        new TcpTableTrust(state, tables).register(this);
        new TableInsurance(state, tables).register(this);
        new TcpTableOwner(state, tables).register(this);
        new TcpTableStraddle(tables).register(this);
        new TcpTableKeepSeat(tables).register(this);
        tables.lastHands = new TcpTableLastHand(state);
        tables.lastHands.register(this);
        mtt = new TcpMttCommands(state);
        mtt.register(this);
        new PineappleTable(state).register(this);
        sng = new SngTournament(state);
        sng.register(this);
    }
}
