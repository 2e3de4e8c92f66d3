package net.nordazo.tourism.activity;

public class LocalOrderListActivity extends TitleActivity {
}
