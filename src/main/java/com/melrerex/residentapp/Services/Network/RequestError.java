package com.melrerex.residentapp.Services.Network;

import com.android.volley.VolleyError;

/**
 * Declares no members of its own; it differs from its superclass only by type.
 */
public class RequestError extends VolleyError {
}
