// Stand-in for the app's backend server: the CometD services its push client calls (join, update check, push receipt).
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.bayeux.server.ServerMessage;
import org.cometd.bayeux.server.ServerSession;
import org.cometd.server.AbstractService;

public class UpdateService extends AbstractService {

	private final Catalogue catalogue;
	/** CometD client id to the user name it joined with. */
	final Map<String, String> members = new ConcurrentHashMap<>();

	public UpdateService(BayeuxServer bayeux, Catalogue catalogue) {
		super(bayeux, "rsnews");
		this.catalogue = catalogue;
		addService("/service/members/", "join");
		addService("/service/private/checkupdata", "checkUpdate");
		addService("/service/private/updateCometDPushSuccessTime", "pushSuccess");
	}

	public void join(ServerSession remote, ServerMessage message) {
		Map<String, Object> data = message.getDataAsMap();
		members.put(remote.getId(), String.valueOf(data.get("user")));
		System.out.println("cometd join " + data.get("user") + " (" + remote.getId() + ")");
	}

	/**
	 * Answers on /news/update with one message per subscription and take date (one saying there is
	 * none when nothing matches): the app's websocket client drops messages over 8 KB. "checkdata"
	 * is the time of the check, written as the app writes its push receipt time.
	 */
	public void checkUpdate(ServerSession remote, ServerMessage message) {
		String subIds = Objects.toString(message.getDataAsMap().get("_subIds"), "");
		List<Map<String, Object>> updates = new ArrayList<>();
		for (String id : subIds.split(",")) {
			updates.addAll(catalogue.updates(id.trim()));
		}
		System.out.println("cometd checkupdata " + subIds + " -> " + updates.size() + " updates");
		if (updates.isEmpty()) {
			remote.deliver(getServerSession(), "/news/update", answer(updates), null);
		}
		for (Map<String, Object> update : updates) {
			remote.deliver(getServerSession(), "/news/update", answer(List.of(update)), null);
		}
	}

	private static Map<String, Object> answer(List<Map<String, Object>> list) {
		Map<String, Object> data = new HashMap<>();
		data.put("code", "1");
		data.put("message", list.isEmpty() ? "暂无更新" : "有更新");
		data.put("checkdata", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")));
		data.put("list", list);
		return data;
	}

	public void pushSuccess(ServerSession remote, ServerMessage message) {
		Map<String, Object> data = message.getDataAsMap();
		Catalogue.Subscription s = catalogue.subscriptions.get(Objects.toString(data.get("_subIds"), ""));
		if (s != null) {
			s.pushSuccessTime = String.valueOf(data.get("_CometDPushSuccessTime"));
		}
		System.out.println("cometd push received " + data);
	}
}
