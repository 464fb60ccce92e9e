/*
 * Wraps an HttpClient AuthScope so that it can serve as a hash-map key for cached credentials. Two
 * keys match on port, host, scheme and realm. equals compares the port directly and the three
 * strings through ObjectHelper.equalsOrNull. hashCode adds the port to ObjectHelper.hashOf of each
 * string, and gives 0 for a null scope.
 */
package com.mivaro.netdisk.core.network;

import org.apache.http.auth.AuthScope;

import com.mivaro.netdisk.core.filestate.ObjectHelper;

class AuthScopeKey {
    private final AuthScope scope;

    public AuthScopeKey(AuthScope scope) {
        this.scope = scope;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = true;
        if (this == obj) {
            return equals;
        }
        if (!(obj instanceof AuthScopeKey)) {
            equals = false;
            return equals;
        }
        AuthScope scope1 = ((AuthScopeKey) obj).scope;
        // A null scope equals only another null scope, so keys built from a missing AuthScope all
        // land on the same cache entry.
        if (this.scope == null) {
            if (scope1 == null) {
                return equals;
            }
            equals = false;
        } else if (scope1 == null) {
            equals = false;
        } else {
            if ((this.scope.getPort() != scope1.getPort()) || ObjectHelper.equalsOrNull(this.scope.getHost(), scope1.getHost()) == false || ObjectHelper.equalsOrNull(this.scope
                    .getScheme(), scope1.getScheme()) == false || ObjectHelper.equalsOrNull(this.scope.getRealm(), scope1.getRealm()) == false) {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        int hashcode = 0;
        if (this.scope == null) {
            return hashcode;
        }
        hashcode = this.scope.getPort() + ObjectHelper.hashOf(this.scope.getHost()) + ObjectHelper.hashOf(this.scope.getScheme()) + ObjectHelper.hashOf(this.scope
                .getRealm());
        return hashcode;
    }

}
