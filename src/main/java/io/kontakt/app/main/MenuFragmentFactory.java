package io.kontakt.app.main;

public class MenuFragmentFactory {
}
