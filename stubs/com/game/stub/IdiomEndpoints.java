// Stand-in for the game server: the idiom crossword's upload endpoints.
package com.game.stub;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the idiom crossword's server calls: the pass-level upload (upload_fight) and the
 * zero-lottery level upload. Both need a valid _sign; the server keeps each token's highest level.
 * A pass above it adds the idiom game's reward cups (HostEndpoints' game_list) to GameServer.cups.
 * An upload_fight that carries "cup" is a won puzzle round: those cups are added.
 */
final class IdiomEndpoints {
    static final String PASS_LEVEL = "/yellowpage_v3/matrix_general/crazy_vegas/upload_fight";
    static final String ZERO_LEVEL_UPLOAD = "/yellowpage_v3/matrix_general/idiom_master/zero/upload_fight";

    private IdiomEndpoints() {
    }

    static void install(GameServer s) {
        final Map<String, Integer> passed = new ConcurrentHashMap<>();
        final Map<String, Integer> zeroFight = new ConcurrentHashMap<>();

        s.route(PASS_LEVEL, call -> {
            checkSign(call);
            JsonObject body = call.json();
            if (body.has("cup")) {
                // a won puzzle round (GameCenterService.uploadFight) brings its reward cups
                synchronized (passed) {
                    s.cups += body.get("cup").getAsInt();
                }
                return Collections.singletonMap("is_ok", true);
            }
            int level = body.get("level").getAsInt();
            String token = String.valueOf(call.query("_token"));
            synchronized (passed) {
                if (level > passed.getOrDefault(token, 0)) {
                    s.cups += s.host.rewardCups(HostEndpoints.IDIOM);
                }
                return result(true, passed.merge(token, level, Math::max));
            }
        });
        s.route(ZERO_LEVEL_UPLOAD, call -> {
            checkSign(call);
            int fight = Integer.parseInt(call.query("fight"));
            boolean ok = String.valueOf(fight).equals(call.query("s_fight"));
            int best = ok ? zeroFight.merge(String.valueOf(call.query("_token")), fight, Math::max) : fight;
            return result(ok, best);
        });
    }

    private static void checkSign(GameServer.Call call) throws GameServer.Fail {
        if (!call.signed()) {
            throw new GameServer.Fail(4003, "bad sign");
        }
    }

    private static Map<String, Object> result(boolean ok, int level) {
        Map<String, Object> result = new HashMap<>();
        result.put("is_ok", ok);
        result.put("level", level);
        return result;
    }
}
