/*
 * Enumerates three outcomes: granted, denied and not found.
 */
package com.r747223875.nfu.service;

enum Permissions {
    GRANTED,
    DENIED,
    @SuppressWarnings("unused")
    NOT_FOUND
}
