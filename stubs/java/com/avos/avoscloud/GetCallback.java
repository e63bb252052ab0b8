// Stand-in for the cloud SDK's callback receiving the result of a single-object query.
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {
	public abstract void done(T object, AVException e);
}
