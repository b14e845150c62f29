// Stand-in for the game server: its glory road (chips path) endpoints and the ad creative page.
package com.game.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in endpoints of the glory road (chips path) and the ad creative page. The path is NODES
 * cup milestones, every STEP cups, PAGE_SIZE a page from page 1; a page past the last is empty.
 * Every PRIZE_EVERY-th node carries a fixed prize; a reached node can be claimed once (award_chips
 * with type "fight"), which adds one chip of its prize to the game center's prize counts
 * (HostEndpoints). next_chip_info answers the cups, the next node and whether a claim is due.
 */
final class HonorEndpoints {
    static final String PATH_CHIPS_PATH = "/yellowpage_v3/matrix_general/crazy_vegas/chips_path";
    static final String PATH_AWARD_CHIPS = "/yellowpage_v3/matrix_general/crazy_vegas/award_chips";
    static final String PATH_CHIP_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/next_chip_info";
    static final int NODES = 20, STEP = 10, PAGE_SIZE = 5, PRIZE_EVERY = 3;
    /** The game center's prize ids the nodes give in turn. */
    static final int[] PRIZES = {1, 2, HostEndpoints.PROP_CARD};

    private final GameServer server;
    private final Set<Integer> claimed = ConcurrentHashMap.newKeySet();

    private HonorEndpoints(GameServer server) {
        this.server = server;
    }

    static void install(GameServer s) {
        HonorEndpoints h = new HonorEndpoints(s);
        s.route(PATH_CHIPS_PATH, call -> h.page(Integer.parseInt(call.query("page"))));
        s.route(PATH_CHIP_INFO, call -> h.chipInfo());
        GameServer.Route other = s.routeOf(PATH_AWARD_CHIPS);
        s.route(PATH_AWARD_CHIPS, call -> {
            if ("fight".equals(call.json().get("type").getAsString())) {
                return h.claim(call.json().get("cups").getAsInt());
            }
            if (other == null) {
                throw new GameServer.Fail(4000, "unknown type");
            }
            return other.answer(call);
        });
        s.route("/honor/prize.png", call -> image(Integer.parseInt(call.query("id"))));
        s.route("/naga/creative.html", call -> ("<html><body><p>AD</p>"
                + "<button onclick=\"nagabridge.close()\">关闭</button></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static String img(GameServer s, int id) {
        return s.url() + "honor/prize.png?id=" + id;
    }

    private static int cups(int node) {
        return node * STEP;
    }

    private boolean claimable(int node) {
        return server.cups >= cups(node) && !claimed.contains(node);
    }

    /** Page 0 is the page of the first claimable node, else of the next target. */
    private Map<String, Object> page(int page) {
        if (page == 0) {
            int node = 1;
            while (node < NODES && !claimable(node) && cups(node) <= server.cups) {
                node++;
            }
            page = (node - 1) / PAGE_SIZE + 1;
        }
        List<Map<String, Object>> path = new ArrayList<>();
        int first = (page - 1) * PAGE_SIZE + 1;
        for (int node = first; node < first + PAGE_SIZE && node <= NODES; node++) {
            Map<String, Object> item = new HashMap<>();
            item.put("cups", cups(node));
            item.put("is_done", claimed.contains(node));
            item.put("is_next_cup", cups(node) > server.cups && cups(node - 1) <= server.cups);
            item.put("prize_info", prizeInfo(node));
            path.add(item);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("page", page);
        result.put("page_num", (NODES + PAGE_SIZE - 1) / PAGE_SIZE);
        result.put("cur_cups", server.cups);
        result.put("next_page_cups", first + PAGE_SIZE <= NODES ? cups(first + PAGE_SIZE) : 0);
        result.put("chips_path", path);
        return result;
    }

    private static int prizeOf(int node) {
        return PRIZES[node / PRIZE_EVERY % PRIZES.length];
    }

    /** The prize a node carries, or null. */
    private Map<String, Object> prizeInfo(int node) {
        if (node % PRIZE_EVERY != 0) {
            return null;
        }
        Map<String, Object> prize = new HashMap<>();
        prize.put("prize_id", prizeOf(node));
        prize.put("chips_img_url", img(server, prizeOf(node)));
        return prize;
    }

    private boolean anyClaimable() {
        boolean any = false;
        for (int n = 1; n <= NODES; n++) {
            any |= claimable(n);
        }
        return any;
    }

    /** The cups, the next node's cups (the last node's once all are reached) and its prize. */
    private Map<String, Object> chipInfo() {
        int node = 1;
        while (node < NODES && cups(node) <= server.cups) {
            node++;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("cur_cups", server.cups);
        result.put("total_cups", cups(node));
        result.put("can_get_chips", anyClaimable());
        result.put("prize_info", prizeInfo(node));
        return result;
    }

    private Map<String, Object> claim(int cups) throws GameServer.Fail {
        int node = cups / STEP;
        if (cups % STEP != 0 || node < 1 || node > NODES || server.cups < cups) {
            throw new GameServer.Fail(4001, "还未达成");
        }
        if (!claimed.add(node)) {
            throw new GameServer.Fail(4002, "已经领取过了");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(server.host.giveChip(server, prizeOf(node)));
        Map<String, Object> result = new HashMap<>();
        result.put("prize_list", list);
        result.put("can_get_chips", anyClaimable());
        return result;
    }

    /** A plain square in the prize's own colour. */
    private static byte[] image(int id) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(id / (float) PRIZES.length, 0.6f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
