package com.elvano.sdk.gtarcade.common;

/**
 * The loading dialog ProgressRequestCallback keeps a field of; its show and dismiss steps draw nothing,
 * so it has no members.
 */
public class LoadingDialog {
}
