// Stand-in for the game server: its game center endpoints (game list, prizes, redeem).
package com.game.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the game center (host area): the game list with each game's reward cups,
 * the prize list (fragment count, total and status of each prize) and redeem_prize, which applies
 * to that state. The glory road's and the sign-in's award_chips add their chips here (giveChip).
 * Part of the game-server stand-in, not the real server.
 */
final class HostEndpoints {
    private static final String BASE = "/yellowpage_v3/matrix_general/crazy_vegas/";
    /** The prop card: redeeming it starts a new round of fragments. */
    static final int PROP_CARD = 10;
    static final String IDIOM = "成语大侠";

    /** A prize the player collects fragments of. */
    static final class Prize {
        final int id;
        final String title;
        final int totalCount;
        int count;
        boolean redeemed;

        Prize(int id, String title, int count, int totalCount, boolean redeemed) {
            this.id = id;
            this.title = title;
            this.count = count;
            this.totalCount = totalCount;
            this.redeemed = redeemed;
        }

        /** 0 collecting, 1 can be redeemed, 2 redeemed. */
        int status() {
            return redeemed ? 2 : count >= totalCount ? 1 : 0;
        }
    }

    private final Map<Integer, Prize> mPrizes = new LinkedHashMap<>();
    /** Reward cups of a win, per game name. */
    private final Map<String, Integer> mRewardCups = new LinkedHashMap<>();

    private HostEndpoints() {
        add(new Prize(1, "华为P40手机", 3, 10, false));
        add(new Prize(2, "iPhone11", 10, 10, false));
        add(new Prize(6, "小米手环4", 10, 10, true));
        add(new Prize(PROP_CARD, "道具卡", 10, 10, false));
        mRewardCups.put(IDIOM, 12);
        mRewardCups.put("拼图我最牛", 8);
    }

    private void add(Prize prize) {
        mPrizes.put(prize.id, prize);
    }

    static void install(GameServer s) {
        HostEndpoints host = new HostEndpoints();
        s.host = host;
        s.route(BASE + "game_list", call -> host.gameList());
        s.route(BASE + "prize_list", call -> host.prizeList());
        s.route(BASE + "redeem_prize", host::redeem);
    }

    synchronized int rewardCups(String game) {
        return mRewardCups.get(game);
    }

    synchronized List<Prize> prizes() {
        return new ArrayList<>(mPrizes.values());
    }

    /** One chip of a prize: the item award_chips answers. */
    synchronized Map<String, Object> giveChip(GameServer s, int id) {
        Prize p = mPrizes.get(id);
        p.count++;
        Map<String, Object> item = new HashMap<>();
        item.put("id", id);
        item.put("title", p.title);
        item.put("win_url", HonorEndpoints.img(s, id));
        item.put("count", 1);
        item.put("cur_count", p.count);
        item.put("total_count", p.totalCount);
        return item;
    }

    private synchronized Map<String, Object> gameList() {
        List<Map<String, Object>> games = new ArrayList<>();
        for (Map.Entry<String, Integer> e : mRewardCups.entrySet()) {
            Map<String, Object> game = new HashMap<>();
            game.put("name", e.getKey());
            game.put("cups", e.getValue());
            games.add(game);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("game_list", games);
        return result;
    }

    private synchronized Map<String, Object> prizeList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Prize p : mPrizes.values()) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", p.id);
            item.put("title", p.title);
            item.put("count", p.count);
            item.put("total_count", p.totalCount);
            item.put("status", p.status());
            list.add(item);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("prize_list", list);
        return result;
    }

    /** A prize that can be redeemed is redeemed; the prop card goes back to collecting. */
    private synchronized Map<String, Object> redeem(GameServer.Call call) throws GameServer.Fail {
        if (!call.signed()) {
            throw new GameServer.Fail(4003, "bad sign");
        }
        JsonObject body = call.json();
        Prize prize = body.has("prize_id") ? mPrizes.get(body.get("prize_id").getAsInt()) : null;
        if (prize == null || prize.status() != 1) {
            throw new GameServer.Fail(4001, "prize cannot be redeemed");
        }
        prize.count -= prize.totalCount;
        prize.redeemed = prize.id != PROP_CARD;
        Map<String, Object> result = new HashMap<>();
        result.put("prize_id", prize.id);
        result.put("status", prize.status());
        return result;
    }
}
