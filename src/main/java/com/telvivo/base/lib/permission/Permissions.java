package com.telvivo.base.lib.permission;

/**
 * Three outcomes of a permission check; NOT_FOUND is kept separate from DENIED.
 */
enum Permissions {
    GRANTED, // Indicates Permission granted.
    DENIED,  // Indicates permission denied.
    NOT_FOUND // Indicates permissions are not found in manifest file.
}
