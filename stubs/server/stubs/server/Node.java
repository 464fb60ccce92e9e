package stubs.server;

/**
 * A folder or a file. Folders form a tree by parentId (0 = no parent); files hold their bytes.
 */
public class Node {
	public final long id;
	public long parentId;
	public String name;
	public final boolean folder;
	public byte[] data;
	/** userId of the account the node belongs to. */
	public final String owner;
	public long created;
	public long updated;

	Node(long id, long parentId, String name, boolean folder, byte[] data, String owner) {
		this.id = id;
		this.parentId = parentId;
		this.name = name;
		this.folder = folder;
		this.data = data;
		this.owner = owner;
		this.created = System.currentTimeMillis();
		this.updated = this.created;
	}

	public long size() {
		return data == null ? 0 : data.length;
	}

	/** SHA-1 of the bytes as 40 lowercase hex digits (as the app's ToolUtils.getFileSha1); null for a folder. */
	public String sha1() {
		if (data == null)
			return null;
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(data))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
