/*
 * Holds a URI as user, host, parameters and port strings, and builds the address and full URI text
 * lazily. Both strings stay cached until setFields replaces the parts. Parcel writing and reading
 * use the same field order. Instances can be reused through a pool per concrete class, and parse
 * fills an existing instance rather than creating one.
 */
package com.jalvatra.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.callelin.sip.util.TextHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.ParseException;

public class Uri implements Parcelable {

	private String user;

	private String host;

	/**
	 * Carried through the constructor, Parcel and setFields, but never part of getAddress or
	 * getFullUri.
	 */
	private String parameters;

	/**
	 * Appended right after host with no separator, so port ":5060" gives "alice@h:5060"; parse
	 * sets "", and a null port prints as "null".
	 */
	private String port;

	/**
	 * A null cache means the string is not built yet; setFields clears both caches.
	 */
	private String cachedAddress;

	private String cachedFullUri;

	protected Uri() {

	}

	/**
	 * Java evaluates arguments left to right, so the four reads match writeToParcel's order.
	 */
	protected Uri(final Parcel source) {
		this(source.readString(), source.readString(), source.readString(), source.readString());
	}

	public Uri(final String user, final String host, final String parameters, final String port) {
		setFields(user, host, parameters, port);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(user);
		dest.writeString(host);
		dest.writeString(parameters);
		dest.writeString(port);
	}

	public static final Parcelable.Creator<Uri> CREATOR = new UriCreator();

	public final String getUser() {
		return user;
	}

	public final String getHost() {
		return host;
	}

	public final String getParameters() {
		return parameters;
	}

	/**
	 * An empty scheme means getFullUri adds no prefix; an override supplies one.
	 */
	public String getScheme() {
		return "";
	}

	public final String getPort() {
		return port;
	}

	protected final void setFields(final String user, final String host, final String parameters, final String port) {
		this.user = user;
		this.host = host;
		this.parameters = parameters;
		this.port = port;
		cachedAddress = null;
		cachedFullUri = null;
	}

	/**
	 * With user "alice", host "h", port ":5060" and scheme "sip", the address is "alice@h:5060"
	 * and the full URI is "sip:alice@h:5060". getScheme is read only when the full URI is rebuilt.
	 */
	private void buildCachedStrings() {
		if (cachedAddress == null) {
			if (!TextHelper.isEmpty(host)) {
				cachedAddress = String.format("%s@%s%s", user, host, port);
			} else {
				// Without a host the address is the user alone, and the port is not appended,
				// unlike the full URI.
				cachedAddress = user;
			}
		}
		if (cachedFullUri == null) {
			String scheme = getScheme();
			if (TextHelper.isEmpty(scheme)) {
				scheme = "";
			} else {
				scheme += ":";
			}
			if (!TextHelper.isEmpty(host)) {
				cachedFullUri = String.format("%s%s@%s%s", scheme, user, host, port);
			} else {
				cachedFullUri = String.format("%s%s%s", scheme, user, port);
			}
		}
	}

	public final String getFullUri() {
		buildCachedStrings();
		return cachedFullUri;
	}

	public final String getAddress() {
		buildCachedStrings();
		return cachedAddress;
	}

	/**
	 * Both user and host must be non-empty, so a bare "alice" from parse is incomplete.
	 */
	public boolean isComplete() {
		return !TextHelper.isEmpty(user) && !TextHelper.isEmpty(host);
	}

	/**
	 * Requires a non-null user and deletes every character outside the class, so "al ice!" becomes
	 * "alice".
	 */
	public final void sanitizeUser() {
		Pattern pattern = Pattern.compile("[^A-Za-z0-9_#?@+_.,*-]");
		Matcher matcher = pattern.matcher(user);
		user = matcher.replaceAll("");
	}

	@Override
	public String toString() {
		return getFullUri();
	}

	/**
	 * Keyed by concrete class, so obtain returns only an instance of the requested subclass;
	 * guarded by synchronizing on the map.
	 */
	private static final Map<Class<? extends Uri>, Queue<Uri>> pools = new HashMap<Class<? extends Uri>, Queue<Uri>>();

	/**
	 * Returns null when no pool exists for the class or the pool is empty, so a new instance is
	 * then needed.
	 */
	protected static Uri obtain(final Class<? extends Uri> clazz) {
		Uri recycled = null;
		synchronized (pools) {
			final Queue<Uri> pool = pools.get(clazz);
			if (pool != null) {
				recycled = pool.poll();
			}
		}
		return recycled;
	}

	public final void recycle() {
		final Class<? extends Uri> clazz = getClass();
		synchronized (pools) {
			Queue<Uri> pool = pools.get(clazz);
			if (pool == null) {
				// With 20 slots full, offer returns false and the instance is dropped. Fields are
				// not cleared on recycle.
				pool = new ArrayBlockingQueue<Uri>(20);
				pools.put(clazz, pool);
			}
			pool.offer(this);
		}
	}

	@Override
	public boolean equals(final Object o) {
		boolean result = false;
		if (o != null) {
			if (o == this) {
				result = true;
			} else if (o.getClass() == getClass()) {
				// Only instances of exactly the same class can be equal, and they are compared by
				// their full URI text.
				result = ((Uri) o).getFullUri().equals(getFullUri());
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Hashes the user only; a null user gives 0.
		return user != null ? user.hashCode() : 0;
	}

	public static Uri parse(final String toParse, final Uri uri) {
		// Optional "scheme:", optional "user@", then the rest. "sip:alice@h" gives user "alice",
		// host "h"; the scheme is dropped and ends at the first colon, so "sip:alice@h:5060" keeps
		// the port on the host. Empty or all-whitespace input throws.
		final Pattern pattern = Pattern.compile("(?:([^\\s:@]+):|)(?:(\\S+)@|)(\\S+)");
		final Matcher matcher = pattern.matcher(toParse);
		// find() skips leading whitespace and stops at the next whitespace, so "alice bob" parses
		// as "alice". The user part is greedy, so "a@b@c" gives user "a@b".
		if (matcher.find()) {
			if (matcher.group(1) == null && matcher.group(2) == null) {
				uri.setFields(matcher.group(0), null, null, "");
			} else {
				// With a scheme but no "@", group 2 is null, so "sip:alice" gives a null user and
				// host "alice".
				uri.setFields(matcher.group(2), matcher.group(3), null, "");
			}
		} else {
			throw new ParseException();
		}
		// Returns the same instance it was given, with its caches cleared by setFields.
		return uri;
	}

}
