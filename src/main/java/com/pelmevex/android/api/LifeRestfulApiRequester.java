/*
 * Declares no members and only extends the base requester.
 */
package com.pelmevex.android.api;

public class LifeRestfulApiRequester extends BaseAutogenRestfulApiRequester{
}
