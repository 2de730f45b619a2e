package standin;

import app.events2.PacketFormats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN GAME SERVER (not the real server): the version check. The stand-in is given the version it offers
 * as settings (system properties): {@value #PROP_VERSION} (its name), {@value #PROP_APK} (the package file it
 * serves), {@value #PROP_FORCED} ("true": no login until the client has updated) and {@value #PROP_NOTES} (the
 * text shown). Without a version and a package file nothing newer is offered.
 * <p>
 * The client sends no version of its own (login cmd 1 carries device data, cmd 3 no field), so the login server
 * answers status 4 ({@link #refuses}) to every login while a forced update is offered, and once per device (field
 * 137 of the login) while an optional one is: after that the device's logins go through. Cmd 3 then answers
 * with the offer: version, notes, download URL (this server's {@code /download/<name>}), package name and its md5;
 * status 1 when nothing is offered. {@link Download} serves the package file.
 */
public class VersionCheck implements TcpHandler {
    public static final String PROP_VERSION = "standin.update.version";
    public static final String PROP_APK = "standin.update.apk";
    public static final String PROP_FORCED = "standin.update.forced";
    public static final String PROP_NOTES = "standin.update.notes";
    public static final byte STATUS_VERSION_CHECK = 4;

    private final TcpServerBase owner;
    private final Set<String> toldDevices = ConcurrentHashMap.newKeySet();

    public VersionCheck(TcpServerBase owner) {
        this.owner = owner;
    }

    /** The package file of the offered version, or null when no update is offered. */
    static File offeredApk() {
        String version = System.getProperty(PROP_VERSION);
        String apk = System.getProperty(PROP_APK);
        if (version == null || version.isEmpty() || apk == null || !new File(apk).isFile()) {
            return null;
        }
        return new File(apk);
    }

    /** True when this login (cmd 1 fields) is to be answered with status 4: go through the version check first. */
    public boolean refuses(Map<Integer, Object> loginFields) {
        if (offeredApk() == null) {
            return false;
        }
        Object device = loginFields.get(137);
        return Boolean.getBoolean(PROP_FORCED) || toldDevices.add(device == null ? "" : device.toString());
    }

    @Override
    public void handle(TcpSession session, Map<Integer, Object> fields) throws IOException {
        PacketFormats.ChipUpdateEvent reply = new PacketFormats.ChipUpdateEvent();
        File apk = offeredApk();
        if (apk == null) {
            reply.status = 1;
        } else {
            reply.status = 0;
            reply.updateType = (byte) (Boolean.getBoolean(PROP_FORCED) ? 2 : 1);
            reply.version = System.getProperty(PROP_VERSION);
            reply.description = System.getProperty(PROP_NOTES, "");
            reply.url = owner.server.getBaseUrl() + "download/" + apk.getName();
            reply.apkName = apk.getName();
            reply.apkMd5 = md5(Files.readAllBytes(apk.toPath()));
        }
        session.send(reply);
    }

    static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET /download/NAME: the offered package file, when NAME is its name; 404 otherwise. */
    public static class Download implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            File apk = offeredApk();
            String name = ex.getRequestURI().getPath().substring("/download/".length());
            if (apk == null || !apk.getName().equals(name)) {
                StandInServer.reply(ex, 404, "text/plain", new byte[0]);
                return;
            }
            StandInServer.reply(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
        }
    }
}
