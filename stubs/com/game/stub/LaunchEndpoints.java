// Stand-in for the game server: the loading screen's download (the hero Lottie archive).
package com.game.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in routes of the loading screen: the hero Lottie archive MaterialManager downloads. The
 * server keeps one archive (data.json: a Lottie animation of one solid shape) and serves it.
 */
final class LaunchEndpoints {

    static final String HERO_LOTTIE = "/yellowpage_v3/matrix_general/idiom_master/hero_lottie.zip";

    static void install(GameServer s) {
        byte[] archive = heroArchive();
        s.route(HERO_LOTTIE, call -> archive);
    }

    private static byte[] heroArchive() {
        String solid = "{\"ddd\":0,\"ind\":1,\"ty\":1,\"nm\":\"solid\",\"sr\":1,\"ao\":0,\"ip\":0,\"op\":30,\"st\":0,\"bm\":0,"
                + "\"sw\":100,\"sh\":100,\"sc\":\"#d81b60\",\"ks\":{\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":0,\"k\":0},"
                + "\"p\":{\"a\":0,\"k\":[50,50,0]},\"a\":{\"a\":0,\"k\":[50,50,0]},\"s\":{\"a\":0,\"k\":[100,100,100]}}}";
        String data = "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"nm\":\"hero\",\"ddd\":0,"
                + "\"assets\":[],\"layers\":[" + solid + "]}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("data.json"));
            zip.write(data.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
