package stubs.server;

import java.util.ArrayList;
import java.util.List;

/**
 * A share link: its key sk, the optional extract code, the files and folders it holds and the
 * account that made it. A share made without an extract code is public: search finds it.
 */
public class Share {
	public final String sk;
	/** "" for a public share. */
	public String extractCode;
	/** userId of the account that shared. */
	public final String owner;
	public final List<Long> nodeIds = new ArrayList<>();
	public final long created = System.currentTimeMillis();
	/** Yun-bei a saver pays the owner for this share. */
	public int integral;
	/** How often the share was saved into a drive. */
	public int saves;

	Share(String sk, String extractCode, String owner) {
		this.sk = sk;
		this.extractCode = extractCode;
		this.owner = owner;
	}

	public boolean isPublic() {
		return extractCode.isEmpty();
	}
}
