// Stand-in for the game server: its benefit center endpoints (prizes, pieces, sign-ins, exchanges).
package com.game.stub;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the server's benefit center: the prizes and the player's pieces of each, the
 * 14-day and 7-day sign-ins (one claim a server day each), piece lotteries, newcomer awards,
 * prize exchanges and their history. State lives in this instance, one per GameServer; the 7-day
 * sign-in (crazy_vegas) gives chips of the game center's prizes, kept by HostEndpoints.
 */
final class BenefitEndpoints {
    private static final String BENEFIT = "/yellowpage_v3/matrix_general/idiom_master/benefit/";
    private static final String VEGAS = "/yellowpage_v3/matrix_general/crazy_vegas/";
    private static final int PRIZE_ID_COIN = 10;
    private static final int NEWCOMER_SEC = 7 * 24 * 3600;
    private static final int NEWCOMER_AWARDS = 3;

    private static final class Prize {
        final int id;
        final String title;
        final String imgUrl;
        final int total;
        int count;
        boolean exchanged;

        Prize(GameServer s, int id, String title, int count, int total) {
            this.id = id;
            this.title = title;
            this.imgUrl = HonorEndpoints.img(s, id);
            this.count = count;
            this.total = total;
        }

        int status() {
            return exchanged ? 2 : count >= total ? 1 : 0;
        }
    }

    private final List<Prize> mPrizes = new ArrayList<>();
    private final Set<Long> mSigninDays = new HashSet<>();
    private final Set<Long> mWeekSignDays = new HashSet<>();
    private long mWeekStartDay = -1;
    private int mNewcomerStart;
    private int mNewcomerAwardsLeft = NEWCOMER_AWARDS;
    private final List<Map<String, Object>> mHistory = new ArrayList<>();
    private GameServer mServer;

    static void install(GameServer s) {
        BenefitEndpoints e = new BenefitEndpoints();
        e.mServer = s;
        e.mPrizes.add(new Prize(s, 1, "华为P40手机", 3, 10));
        e.mPrizes.add(new Prize(s, 2, "iPhone11", 10, 10));
        e.mPrizes.add(new Prize(s, PRIZE_ID_COIN, "50元宝", 10, 10));
        e.mPrizes.add(new Prize(s, 3, "小米手环", 9, 10));
        s.route(BENEFIT + "prize_list", e::prizeList);
        s.route(BENEFIT + "lottery", e::lottery);
        s.route(BENEFIT + "available_award_list", e::availableAwardList);
        s.route(BENEFIT + "history", e::history);
        s.route("/yellowpage_v3/matrix_general/idiom_master/zero/upload_user_info", e::exchange);
        s.route(VEGAS + "signin_list", e::signinList);
        s.route(VEGAS + "award_chips", e::awardChips);
    }

    private static void checkToken(GameServer.Call call) throws GameServer.Fail {
        String token = call.query("_token");
        if (token == null || token.isEmpty()) {
            throw new GameServer.Fail(4001, "not signed in");
        }
    }

    private static void checkSign(GameServer.Call call) throws GameServer.Fail {
        checkToken(call);
        if (!call.signed()) {
            throw new GameServer.Fail(4003, "bad sign");
        }
    }

    private static long today() {
        return Instant.ofEpochSecond(GameServer.now()).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    private synchronized Object prizeList(GameServer.Call call) throws GameServer.Fail {
        checkToken(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Prize p : mPrizes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("title", p.title);
            m.put("img_url", p.imgUrl);
            m.put("count", p.count);
            m.put("total_count", p.total);
            m.put("status", p.status());
            list.add(m);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("prize_list", list);
        return result;
    }

    /** The first prizes still being collected, at most n, skipping the coin card. */
    private List<Prize> collecting(int n) {
        List<Prize> list = new ArrayList<>();
        for (Prize p : mPrizes) {
            if (list.size() < n && p.status() == 0 && p.id != PRIZE_ID_COIN) {
                list.add(p);
            }
        }
        return list;
    }

    private Prize prize(int id) {
        for (Prize p : mPrizes) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** One piece of each prize given; the list the lottery answers. */
    private static List<Map<String, Object>> give(List<Prize> prizes) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Prize p : prizes) {
            p.count++;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("title", p.title);
            m.put("count", 1);
            list.add(m);
        }
        return list;
    }

    /**
     * Piece lotteries: signin_v3 once a server day (two prizes on day 7 and 14), view_v2, fight_v3
     * (a won puzzle round's red packet), new_v3.
     */
    private synchronized Object lottery(GameServer.Call call) throws GameServer.Fail {
        checkSign(call);
        JsonObject body = call.json();
        String type = body.has("type") ? body.get("type").getAsString() : "";
        List<Prize> prizes;
        if ("signin_v3".equals(type)) {
            prizes = new ArrayList<>();
            if (mSigninDays.size() < 14 && mSigninDays.add(today())) {
                int day = mSigninDays.size();
                prizes = collecting(day == 7 || day == 14 ? 2 : 1);
            }
        } else if ("view_v2".equals(type) || "fight_v3".equals(type)) {
            prizes = collecting(1);
        } else if ("new_v3".equals(type)) {
            prizes = new ArrayList<>();
            Prize p = prize(body.has("prize_id") ? body.get("prize_id").getAsInt() : 0);
            if (mNewcomerAwardsLeft > 0 && p != null && p.status() == 0) {
                mNewcomerAwardsLeft--;
                prizes.add(p);
            }
        } else {
            throw new GameServer.Fail(4004, "unknown lottery type " + type);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("list", give(prizes));
        return result;
    }

    /** Newcomer awards: pieces of the prizes being collected, for seven days from the first ask. */
    private synchronized Object availableAwardList(GameServer.Call call) throws GameServer.Fail {
        checkToken(call);
        if (mNewcomerStart == 0) {
            mNewcomerStart = GameServer.now();
        }
        long remaining = mNewcomerStart + NEWCOMER_SEC - GameServer.now();
        List<Map<String, Object>> list = new ArrayList<>();
        if (remaining > 0) {
            for (Prize p : collecting(4)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("prize_id", p.id);
                m.put("title", p.title);
                m.put("img_url", p.imgUrl);
                m.put("count", 1);
                list.add(m);
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("is_reward_real_none", list.isEmpty());
        result.put("list", list);
        result.put("left_award_times", mNewcomerAwardsLeft);
        result.put("remaining_time", Math.max(0, remaining));
        return result;
    }

    /** A completed prize exchanged once (type benefit): marked exchanged and put in the history. */
    private synchronized Object exchange(GameServer.Call call) throws GameServer.Fail {
        checkSign(call);
        JsonObject body = call.json();
        if (!body.has("type") || !"benefit".equals(body.get("type").getAsString())) {
            throw new GameServer.Fail(4004, "unknown exchange type");
        }
        Prize p = prize(body.has("prize_id") ? body.get("prize_id").getAsInt() : 0);
        Map<String, Object> result = new HashMap<>();
        result.put("is_ok", false);
        if (p == null) {
            result.put("msg", "奖品不存在");
        } else if (p.status() == 2) {
            result.put("msg", "奖品已兑换");
        } else if (p.status() == 0) {
            result.put("msg", "碎片不足");
        } else {
            p.exchanged = true;
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("id", p.id);
            h.put("title", p.title);
            h.put("img_url", p.imgUrl);
            h.put("exchange_time", GameServer.now());
            mHistory.add(0, h);
            result.put("is_ok", true);
        }
        return result;
    }

    private synchronized Object history(GameServer.Call call) throws GameServer.Fail {
        checkToken(call);
        Map<String, Object> result = new HashMap<>();
        result.put("history_list", new ArrayList<>(mHistory));
        return result;
    }

    /** The current 7-day week, starting the first day the list is asked for. */
    private void updateWeek() {
        long today = today();
        if (mWeekStartDay < 0 || today - mWeekStartDay >= 7) {
            mWeekStartDay = mWeekStartDay < 0 ? today : today - (today - mWeekStartDay) % 7;
        }
    }

    /** Day 7's prize is the stable one; each other day gives a chip of the game center's prizes in turn. */
    private HostEndpoints.Prize dayPrize(int day) {
        List<HostEndpoints.Prize> all = mServer.host.prizes();
        List<HostEndpoints.Prize> collecting = new ArrayList<>();
        for (HostEndpoints.Prize p : all) {
            if (p.status() == 0 && p.id != HostEndpoints.PROP_CARD) {
                collecting.add(p);
            }
        }
        List<HostEndpoints.Prize> from = collecting.isEmpty() ? all : collecting;
        return from.get((day - 1) % from.size());
    }

    private synchronized Object signinList(GameServer.Call call) throws GameServer.Fail {
        checkToken(call);
        updateWeek();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            HostEndpoints.Prize p = dayPrize(day);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", p.id);
            info.put("title", p.title);
            info.put("img_url", HonorEndpoints.img(mServer, p.id));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("day_index", day);
            m.put("is_stable_prize", day == 7);
            m.put("prize_info", info);
            m.put("is_finished", mWeekSignDays.contains(mWeekStartDay + day - 1));
            list.add(m);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("current_day", (int) (today() - mWeekStartDay) + 1);
        result.put("signin_list", list);
        return result;
    }

    /** The 7-day dialog's claim (type signin): one a server day, a chip of the day's prize. */
    private synchronized Object awardChips(GameServer.Call call) throws GameServer.Fail {
        checkToken(call);
        JsonObject body = call.json();
        if (!body.has("type") || !"signin".equals(body.get("type").getAsString())) {
            throw new GameServer.Fail(4004, "unknown award type");
        }
        updateWeek();
        Map<String, Object> result = new HashMap<>();
        List<Map<String, Object>> items = new ArrayList<>();
        if (mWeekSignDays.add(today())) {
            items.add(mServer.host.giveChip(mServer, dayPrize((int) (today() - mWeekStartDay) + 1).id));
        } else {
            result.put("reason", "今天已经签到过了，明天再来吧");
        }
        result.put("prize_list", items);
        return result;
    }
}
