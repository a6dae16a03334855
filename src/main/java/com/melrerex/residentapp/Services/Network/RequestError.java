package com.melrerex.residentapp.Services.Network;

import e.a.a.u;

/**
 * Declares no members of its own; it differs from its superclass only by type.
 */
public class RequestError extends u {
}
