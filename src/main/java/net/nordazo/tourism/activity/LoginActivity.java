package net.nordazo.tourism.activity;

public class LoginActivity extends TitleActivity {
}
