// Stands in for the Getui push SDK's GTNotificationMessage; the app reads none of its fields.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
