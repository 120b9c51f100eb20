/*
 * Package-private payload type with no fields, used by the user binding response.
 */
package com.caldatia.platform.content.response;

class UserBindingResponseData {
}
