import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

/**
 * Build step (run as `java tools/GenKeys.java ASSETS_DIR KEYS_DIR`): makes the two RSA key pairs of the
 * club/friend API's request encryption (app.network.DataFetcher) on this machine, so no key is kept in the
 * sources. The app gets the server's public key (ASSETS_DIR/rsa_public_key.pem) and its own private key
 * (ASSETS_DIR/pkcs8_rsa_private_key.pem); the stand-in server gets the other halves (KEYS_DIR/
 * server_private_key.pem, KEYS_DIR/client_public_key.pem). Does nothing when all four files exist.
 */
public class GenKeys {
    public static void main(String[] args) throws Exception {
        Path assets = Paths.get(args[0]);
        Path keys = Paths.get(args[1]);
        Path[] all = {assets.resolve("rsa_public_key.pem"), assets.resolve("pkcs8_rsa_private_key.pem"),
                keys.resolve("server_private_key.pem"), keys.resolve("client_public_key.pem")};
        boolean present = true;
        for (Path p : all) {
            present &= Files.isRegularFile(p);
        }
        if (present) {
            return;
        }
        Files.createDirectories(assets);
        Files.createDirectories(keys);
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair server = gen.generateKeyPair();
        KeyPair client = gen.generateKeyPair();
        write(all[0], "PUBLIC KEY", server.getPublic().getEncoded());
        write(all[1], "PRIVATE KEY", client.getPrivate().getEncoded());
        write(all[2], "PRIVATE KEY", server.getPrivate().getEncoded());
        write(all[3], "PUBLIC KEY", client.getPublic().getEncoded());
    }

    private static void write(Path p, String type, byte[] der) throws IOException {
        String b64 = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der);
        Files.write(p, ("-----BEGIN " + type + "-----\n" + b64 + "\n-----END " + type + "-----\n")
                .getBytes(StandardCharsets.US_ASCII));
    }
}
