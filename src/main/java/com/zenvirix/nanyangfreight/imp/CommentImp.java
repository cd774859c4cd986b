/*
 * Read-only comment accessors; being Serializable, implementations can be placed in Intents or
 * Bundles.
 */
package com.zenvirix.nanyangfreight.imp;

import java.io.Serializable;

public interface CommentImp extends Serializable {

    String getUserId();

    String getUserName();

    String getPUserId();

    String getPUserName();

    String getCommentId();

    String getContent();
}
