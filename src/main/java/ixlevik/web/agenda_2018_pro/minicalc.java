/*
 * Runs a printing-style calculator whose keypad, green digital total and scrolling paper tape are
 * built in code by _initialize and shown inside a miomsgbox panel. Every key except C and TC
 * raises _btncdigit_click. That handler appends digits to currentInput and tapeText, and on
 * operator keys hands over to handleKeyInput, which parses the operand and folds it into
 * accumulator through applyOperator and appendOperatorToTape. _updatetape copies tapeText to the
 * tape label, shows either the typed number or the accumulator, and grows and scrolls the label.
 * The typed input, last operator, value, accumulator, entry state, display mode and sound flag
 * live in two lists saved as cvar_num.txt and cvar_str.txt in the internal directory, and the tape
 * is saved as calc_txt.txt. _initialize must run before any handler, because class_globals, run
 * through innerInitialize, recreates every view wrapper that the layout then fills in.
 */
package ixlevik.web.agenda_2018_pro;

import android.graphics.Bitmap;
import android.view.View;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

import b4a.example.dateutils;
import b4a.util.BClipboard;

import edsmith.click.sound.ClickSound;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Event and delayed subs are found by name, through the method map built in innerInitialize and
 * through callSub at the end of the class.
 */
public class minicalc extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Name-to-method map shared by all instances; the first instance fills it with loadHtSubs and
	 * later instances pass the filled map to their BA.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public String currentInput = ""; // numero in inserimento corrente
	public String lastKey = ""; // ultimo tasto operatore premuto
	public double currentValue = 0.0; // valore numerico corrente
	public double accumulator = 0.0; // risultato parziale
	/**
	 * Entry phase. It becomes 1 once a key is pressed after a reset, which makes the next operator
	 * take the typed number as the new accumulator. It becomes 2 after that first operator, so
	 * later operators combine with the accumulator. It returns to 0 after C, after TC, after a %
	 * that follows + or -, or when a digit is typed after =.
	 */
	public int entryState = 0;
	public int displayMode = 0; // 0, 2, 4 = decimali; 5 = valuta
	public int soundEnabled = 0; // 0=muto, 1=suoni attivi
	public String tapeText = ""; // testo del "tape"
	public String currencySymbol = ""; // simbolo valuta
	public String pendingOperator = ""; // "+" o "-" per il calcolo della percentuale
	public double unitSize = 0.0; // unità base = larghezza tastiera / 100
	public double keyWidth = 0.0; // larghezza dei tasti
	public double baseTextSize = 0.0; // dimensione base del testo
	public double row2Top = 0.0;
	public double row3Top = 0.0;
	public double row4Top = 0.0;
	public double row5Top = 0.0;
	public double col1Left = 0.0;
	public double col2Left = 0.0;
	public double col3Left = 0.0;
	public double _bt_h = 0.0;
	/**
	 * Dialog that hosts backPanel; its _pressedbuttontag decides what _calc_risp does with the
	 * total.
	 */
	public miomsgbox messageBox = null;
	public LabelWrapper btn0 = null;
	public LabelWrapper btn00 = null;
	public LabelWrapper btn1 = null;
	public LabelWrapper btn2 = null;
	public LabelWrapper btn3 = null;
	public LabelWrapper btn4 = null;
	public LabelWrapper btn5 = null;
	public LabelWrapper btn6 = null;
	public LabelWrapper btn7 = null;
	public LabelWrapper btn8 = null;
	public LabelWrapper btn9 = null;
	public LabelWrapper btnPlus = null;
	public LabelWrapper btnMinus = null;
	public LabelWrapper btnMultiply = null;
	public LabelWrapper btnDivide = null;
	public LabelWrapper btnEquals = null;
	public LabelWrapper btnDot = null;
	public LabelWrapper btnPercent = null;
	public LabelWrapper btnClear = null; // C
	public LabelWrapper btnTapeClear = null; // TC
	public LabelWrapper tapeLabel = null;
	public LabelWrapper totalLabel = null; // display del totale
	public LabelWrapper displayLabel = null; // simbolo valuta nel display
	public ScrollViewWrapper tapeScroll = null;
	public PanelWrapper backPanel = null;
	public PanelWrapper calcPanel = null;
	public PanelWrapper keyboardPanel = null; // contenitore tastiera
	public PanelWrapper totalPanel = null; // display totale
	public PanelWrapper modeSwitchPanel = null; // selettore modalità
	public PanelWrapper soundPanel = null; // pannello suoni ON/OFF
	public StringUtils stringUtils = null;
	public ImageViewWrapper calbackImage = null; // icona backspace attiva
	public ImageViewWrapper _calback_off = null; // icona backspace disattiva
	public ClickSound clickSound = null;
	public List _cvar_num = null; // variabili numeriche salvate su file
	public List _cvar_str = null; // variabili stringa salvate su file
	public BitmapDrawable modeZeroBg = null;
	public BitmapDrawable modeTwoBg = null;
	public BitmapDrawable modeFourBg = null;
	public BitmapDrawable modeCurrencyBg = null;
	public BitmapDrawable soundOffBg = null;
	public BitmapDrawable soundOnBg = null;
	public BClipboard clipboard = null;
	/**
	 * Started by formatNumber when a value is out of range; its tick removes the last typed
	 * character and stops it.
	 */
	public Timer _timer_out = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public slidingpanels _slidingpanels = null;
	public wid_age_2x2 _wid_age_2x2 = null;
	public wid_age_3x4 _wid_age_3x4 = null;
	public wid_age_4x4 _wid_age_4x4 = null;
	public wid_age_3x3 _wid_age_3x3 = null;

	/**
	 * Builds this instance's BA on the first call only, then resets all fields by running
	 * class_globals: by reflection in shell mode, or as a raised event otherwise. A later call
	 * still reruns class_globals, which replaces every wrapper with a new, not yet initialized
	 * one.
	 */
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(ba, this, htSubs, "ixlevik.web.agenda_2018_pro.minicalc");
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}

		}
		if (BA.isShellModeRuntimeCheck(this.ba))
			this.getClass().getMethod("_class_globals", minicalc.class).invoke(this, new Object[] { null });
		else
			this.ba.raiseEvent2(null, true, "class_globals", false);
	}

	/**
	 * Only the back key is handled. It shows a modal Yes/No dialog and returns false when Yes is
	 * chosen, letting the key through, and true otherwise so the key is consumed. Any other key
	 * code returns false.
	 */
	public boolean _activity_keypress(int _keycode) throws Exception {
		switch (BA.switchObjectToInt(_keycode, Common.KeyCodes.KEYCODE_BACK)) {
		case 0:
			return Common.Msgbox2("Do you really want to exit the program?", "E x i t", "Yes", "", "No",
					(Bitmap) (Common.Null), ba) == Common.DialogResponse.POSITIVE ? false : true;
		default:
			return false;
		}
	}

	/**
	 * Redraws tape and total from the current fields when the activity comes back.
	 */
	public String _activity_resume() throws Exception {
		_updatetape();
		return "";
	}

	/**
	 * Clears the calculation but keeps the tape history, marking it with a -C line. The label is
	 * emptied and the label and scroll panel are shrunk back to the visible height first, because
	 * _updatetape only resizes them when the text is taller than the scroll view. _updatetape then
	 * refills the label from the whole tapeText and remeasures it.
	 */
	public String _btncclr_click() throws Exception {
		if (soundEnabled == 1) {
			clickSound.returnFx(0.25f);
		}
		currentValue = 0;
		currentInput = "";
		accumulator = 0;
		entryState = 0;
		tapeText = tapeText + " " + Common.CRLF + "-C" + Common.CRLF + Common.CRLF;
		lastKey = "";
		totalLabel.setText("0");
		tapeLabel.setText("");
		tapeLabel.setHeight(tapeScroll.getHeight());
		tapeScroll.getPanel().setHeight(tapeScroll.getHeight());
		_updatetape();
		return "";
	}

	/**
	 * Shared click handler for digit, dot and operator keys, each identified by the tag of the
	 * sender view. Tags 0 to 9, 00 and . edit the number being typed, while a, b, c, d, e and y
	 * stand for +, -, *, /, = and %. The tape refresh is queued rather than run directly.
	 */
	public String _btncdigit_click() throws Exception {
		ConcreteViewWrapper sender = new ConcreteViewWrapper();
		String key;

		// Any key, operator included, moves a fresh calculation into phase 1.
		if (entryState == 0) {
			entryState = 1;
		}

		// The sender is the label that raised the click; its tag was set in _initialize.
		sender.setObject((View) (Common.Sender(ba)));
		key = BA.ObjectToString(sender.getTag());

		// Only = uses the return sound; every other key handled here uses the standard click.
		if (soundEnabled == 1) {
			if (key.equals("e")) {
				clickSound.returnFx(0.25f);
			} else {
				clickSound.standardFx(0.25f);
			}
		}

		switch (BA.switchObjectToInt(key, "0", "00", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "a", "b", "c",
				"d", "e", "y")) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			// A digit or dot right after = starts a new calculation: a blank tape line is added
			// and the accumulator is cleared. Example: 2 + 3 = then 7 leaves accumulator 0,
			// currentInput 7 and entryState 0, and the next key moves entryState back to 1.
			if (lastKey.equals("e")) {
				tapeText = tapeText + " " + Common.CRLF;
				currentInput = "";
				lastKey = "";
				accumulator = 0;
				entryState = 0;
			}

			// A second dot in the same number is dropped from both input and tape, so 1.5 followed
			// by . stays 1.5.
			if (key.equals(".")) {
				if (currentInput.indexOf(".") < 0) {
					tapeText = tapeText + key;
					currentInput = currentInput + key;
				}
			} else {
				// The 00 key appends two characters in one press; backspace later removes them one
				// at a time.
				tapeText = tapeText + key;
				currentInput = currentInput + key;
			}
			break;
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
			// pendingOperator is recorded before the empty-input check, so it changes even when
			// the key is then ignored. * / and = clear it, so % only follows a + or - just before.
			if (key.equals("a")) {
				pendingOperator = "+";
			}

			if (key.equals("b")) {
				pendingOperator = "-";
			}

			if (key.equals("c") || key.equals("d") || key.equals("e")) {
				pendingOperator = "";
			}

			// With nothing typed and lastKey empty or an operator other than =, the key is ignored
			// apart from the pendingOperator change above. After =, the accumulator is reused as
			// the operand. Example: 5 + 3 = gives 8; then * turns 8 into the input, handleKeyInput
			// applies lastKey e, which changes nothing, and writes * to the tape.
			if (currentInput.equals("")) {
				switch (BA.switchObjectToInt(lastKey, "a", "b", "c", "d", "y", "")) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					return "";
				default:
					currentInput = BA.NumberToString(accumulator);
					break;
				}
			}

			// handleKeyInput parses currentInput, so it must hold a number here; the branch above
			// ensures it is not empty.
			handleKeyInput(key);
			break;
		}

		// Goes through callSub as UPDATETAPE, so the tape and total are redrawn after this handler
		// returns.
		Common.CallSubDelayed(ba, this, "UpdateTape");

		return "";
	}

	/**
	 * Clears the calculation and discards the whole tape, starting it again with a -TC line. The
	 * label and total are set directly here, and the label and scroll panel go back to the visible
	 * height.
	 */
	public String _btnctclr_click() throws Exception {
		if (soundEnabled == 1) {
			clickSound.returnFx(0.25f);
		}
		currentValue = 0;
		currentInput = "";
		accumulator = 0;
		entryState = 0;
		tapeText = "-TC" + Common.CRLF + Common.CRLF;
		lastKey = "";
		totalLabel.setText("0");
		tapeLabel.setText("-TC");
		tapeLabel.setHeight(tapeScroll.getHeight());
		tapeScroll.getPanel().setHeight(tapeScroll.getHeight());

		return "";
	}

	/**
	 * Builds a three-state background from a gradient color array. When enabled and not pressed it
	 * draws the colors top to bottom; when pressed it draws them reversed with a larger corner
	 * radius. When disabled it ignores the colors and uses a light-to-dark gray gradient. States
	 * are matched in the order added, so the normal state carries an explicit not-pressed
	 * condition. Corner radii come from unitSize, so this must be called after _initialize has
	 * computed it.
	 */
	public anywheresoftware.b4a.objects.drawable.StateListDrawable createStateBackground(int[] colors)
			throws Exception {
		anywheresoftware.b4a.objects.drawable.StateListDrawable d;
		anywheresoftware.b4a.objects.drawable.GradientDrawable normal;
		anywheresoftware.b4a.objects.drawable.GradientDrawable pressed;
		anywheresoftware.b4a.objects.drawable.GradientDrawable disabled;
		normal = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
		normal.Initialize(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, colors);
		normal.setCornerRadius((float) (unitSize * 3));

		// -------- Estado PRESSED ----------
		pressed = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
		pressed.Initialize(android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP, colors);
		pressed.setCornerRadius((float) (unitSize * 4));

		// -------- Estado DISABLED ----------
		disabled = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
		disabled.Initialize(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Common.Colors.LightGray, Common.Colors.DarkGray });
		disabled.setCornerRadius((float) (unitSize * 3));

		// -------- StateListDrawable ----------
		d = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
		d.Initialize();
		d.AddState2(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed }, normal.getObject());
		d.AddState(android.R.attr.state_pressed, pressed.getObject());
		d.AddState(-android.R.attr.state_enabled, disabled.getObject());

		return d;
	}

	/**
	 * Backspace removes the last character of both currentInput and tapeText, keeping them in step
	 * while the typed digits are the last characters on the tape. It does nothing when no number
	 * is being typed, so operators and results already written cannot be erased this way. The
	 * out-of-range timer also calls it.
	 */
	public String _calback_click() throws Exception {
		if (currentInput.length() > 0) {
			tapeText = tapeText.substring(0, tapeText.length() - 1);
			currentInput = currentInput.substring(0, currentInput.length() - 1);
			_updatetape();
			if (soundEnabled == 1) {
				clickSound.deleteFx(0.05f);
			}

		}

		return "";
	}

	/**
	 * Saves the tape text and the calculation state first, whatever the tag, then acts on the
	 * pressed button. Yes sends the total to main's agg_ris and closes; no just closes; cancel
	 * copies the same text to the clipboard, shows a toast and closes. Any other tag leaves the
	 * dialog open.
	 */
	public String _calc_risp() throws Exception {
		// --- Salva tape ---
		Common.File.WriteString(Common.File.getDirInternal(), "calc_txt.txt", tapeLabel.getText());

		// --- Salva stato ---
		_cvar_str.Set(0, currentInput);
		// String slots: 0 holds the typed input, 1 the last operator code.
		_cvar_str.Set(1, lastKey);
		Common.File.WriteList(Common.File.getDirInternal(), "cvar_str.txt", _cvar_str);

		// Only number slots 0 to 2 are refreshed here. Slot 3 (display mode) and slot 4 (sound)
		// keep whatever the mode and sound handlers last stored in this same list, so writing the
		// whole list does not lose them.
		_cvar_num.Set(0, currentValue);
		_cvar_num.Set(1, accumulator);
		_cvar_num.Set(2, entryState);
		Common.File.WriteList(Common.File.getDirInternal(), "cvar_num.txt", _cvar_num);

		// --- Risposta del dialog ---
		if (messageBox._pressedbuttontag.equals("yes")) {

			String risultato;

			// In currency mode the symbol is placed before the displayed total; the leading space
			// is part of the text sent.
			if (displayMode == 5) {
				risultato = " " + currencySymbol + " " + totalLabel.getText();
			} else {
				risultato = " " + totalLabel.getText();
			}

			// invia il risultato a main
			Common.CallSubDelayed2(ba, main.getObject(), "agg_ris", risultato);
			messageBox._chiude_box();

		} else if (messageBox._pressedbuttontag.equals("no")) {
			messageBox._chiude_box();

		} else if (messageBox._pressedbuttontag.equals("cancel")) {
			// The clipboard is cleared before the new text is set.
			clipboard.clrText(ba);
			if (displayMode == 5) {
				Common.ToastMessageShow(BA.ObjectToCharSequence(
						"Copy " + currencySymbol + " " + totalLabel.getText() + " in clipboard"), false);
				clipboard.setText(ba, " " + currencySymbol + " " + totalLabel.getText());
			} else {
				Common.ToastMessageShow(BA.ObjectToCharSequence("Copy " + totalLabel.getText() + " in clipboard"),
						false);
				clipboard.setText(ba, " " + totalLabel.getText());
			}
			messageBox._chiude_box();
		}

		return "";
	}

	/**
	 * Codes other than the five listed leave the accumulator unchanged. Example for y: 200 then
	 * % 15 gives 200 * 15 / 100 = 30.
	 */
	public String applyOperator(String operator) throws Exception {
		// Folds currentValue into accumulator using an operator code, normally the previous
		// operator kept in lastKey. Division by zero follows double arithmetic and gives Infinity
		// or NaN instead of throwing; formatNumber then shows out off for positive infinity.
		switch (BA.switchObjectToInt(operator, "a", "b", "c", "d", "y")) {
		case 0:
			accumulator = accumulator + currentValue;
			break;
		case 1:
			accumulator = accumulator - currentValue;
			break;
		case 2:
			accumulator = accumulator * currentValue;
			break;
		case 3:
			accumulator = accumulator / currentValue;
			break;
		case 4:
			accumulator = accumulator * currentValue / 100.0;
			break;
		}
		return "";
	}

	/**
	 * Restores the tape saved by _calc_risp, if the file exists, with trailing spaces stripped; it
	 * is queued from _initialize, so it runs after that method returns. The label and scroll panel
	 * are reset to the visible height before _updatetape remeasures them. The calculation fields
	 * keep the values loaded in _initialize.
	 */
	public String _carica_txt() throws Exception {
		if (Common.File.Exists(Common.File.getDirInternal(), "calc_txt.txt")) {
			tapeText = Common.File.ReadString(Common.File.getDirInternal(), "calc_txt.txt");
			tapeText = trimTrailingSpaces(tapeText);
			tapeLabel.setHeight(tapeScroll.getHeight());
			tapeScroll.getPanel().setHeight(tapeScroll.getHeight());
			_updatetape();
		}
		return "";
	}

	/**
	 * Resets every field to its starting value and creates fresh wrappers that _initialize then
	 * initializes and lays out. The two default lists are what get written to the state files on
	 * the first run.
	 */
	public String _class_globals() throws Exception {
		currentInput = "";
		lastKey = "";
		currentValue = 0.0;
		accumulator = 0.0;
		entryState = 0;
		displayMode = 0;
		soundEnabled = 0;
		tapeText = "";
		currencySymbol = "";
		pendingOperator = "";
		unitSize = 0.0;
		keyWidth = 0.0;
		baseTextSize = 0.0;
		row2Top = 0.0;
		row3Top = 0.0;
		row4Top = 0.0;
		row5Top = 0.0;
		col1Left = 0.0;
		col2Left = 0.0;
		col3Left = 0.0;
		_bt_h = 0.0;

		messageBox = new miomsgbox();

		btn0 = new LabelWrapper();
		btn00 = new LabelWrapper();
		btn1 = new LabelWrapper();
		btn2 = new LabelWrapper();
		btn3 = new LabelWrapper();
		btn4 = new LabelWrapper();
		btn5 = new LabelWrapper();
		btn6 = new LabelWrapper();
		btn7 = new LabelWrapper();
		btn8 = new LabelWrapper();
		btn9 = new LabelWrapper();
		btnPlus = new LabelWrapper();
		btnMinus = new LabelWrapper();
		btnMultiply = new LabelWrapper();
		btnDivide = new LabelWrapper();
		btnEquals = new LabelWrapper();
		btnDot = new LabelWrapper();
		btnPercent = new LabelWrapper();
		btnClear = new LabelWrapper();
		btnTapeClear = new LabelWrapper();
		tapeLabel = new LabelWrapper();
		totalLabel = new LabelWrapper();
		displayLabel = new LabelWrapper();

		tapeScroll = new ScrollViewWrapper();

		backPanel = new PanelWrapper();
		calcPanel = new PanelWrapper();
		keyboardPanel = new PanelWrapper();
		totalPanel = new PanelWrapper();
		modeSwitchPanel = new PanelWrapper();
		soundPanel = new PanelWrapper();
		stringUtils = new StringUtils();

		calbackImage = new ImageViewWrapper();
		_calback_off = new ImageViewWrapper();

		clickSound = new ClickSound();
		_cvar_num = new List();
		_cvar_str = new List();
		// valori iniziali; indice 3 = modalità (2 decimali)
		_cvar_num.Initialize2(Common.ArrayToList(new double[] { 0, 0, 0, 2, 0, 0, 0, 0, 0, 0 }));
		// Five empty strings; slot 0 is later the typed input and slot 1 the last operator code.
		_cvar_str.Initialize2(Common.ArrayToList(new String[] { "", "", "", "", "" }));

		modeZeroBg = new BitmapDrawable();
		modeTwoBg = new BitmapDrawable();
		modeFourBg = new BitmapDrawable();
		modeCurrencyBg = new BitmapDrawable();
		// icone per suoni on/off
		soundOffBg = new BitmapDrawable();
		soundOnBg = new BitmapDrawable();

		clipboard = new BClipboard();
		_timer_out = new Timer();

		return "";
	}

	/**
	 * Shows the same exit confirmation as the back key; the returned flag is not used here.
	 */
	public String _exitbtnctclr_click() throws Exception {
		// emula pressione del tasto BACK sulla tastiera
		_activity_keypress(Common.KeyCodes.KEYCODE_BACK);

		return "";
	}

	// Format numero per tape
	public String formatNumber(double n) throws Exception {
		// Formats a value for the total display and the tape. Currency mode uses two fixed
		// decimals with thousands grouping. The other modes show whole numbers without decimals
		// and other numbers with at most displayMode decimals, without grouping. Values past the
		// limits give out off and start the timer.
		String res = "";

		if (displayMode == 5) { // Currency
			// Past these limits the text "out off" is shown and the timer starts, which later drops
			// the last typed character.
			if (n > 999999999 || n < -999999999) {
				res = "out off";
				_timer_out.setEnabled(true);
			} else {
				res = Common.NumberFormat2(n, 1, 2, 2, true); // due decimali con separatore delle migliaia
				// For the euro the separators are swapped through an apostrophe placeholder:
				// 1234.5 gives 1,234.50, then 1'234.50, then 1'234,50, and finally 1.234,50.
				if (currencySymbol.equals("€")) {
					// scambia i separatori di migliaia e decimali
					res = res.replace(",", "'").replace(".", ",").replace("'", ".");
				}
			}
		} else {
			// Altre modalità
			if (n > 9999999999999.0) {
				res = "out off";
				_timer_out.setEnabled(true);
			} else if (Common.Floor(n) == n) {
				// Numero intero
				res = Common.NumberFormat2(n, 1, 2, 0, false);
			} else {
				// Numero con decimali
				res = Common.NumberFormat2(n, 1, displayMode, 0, false);
			}
		}

		// Example for 2.3456: mode 4 gives 2.3456, mode 2 gives 2.35 and mode 0 gives 2. The value
		// 12.0 counts as whole and gives 12 in every non-currency mode, and 1.5 in mode 5 gives
		// 1.50.
		return res;
	}
	// Gestione dei tasti operatore
	public String handleKeyInput(String key) throws Exception {
		// --- Salva valore corrente ---
		currentValue = Double.parseDouble(currentInput);
		// Emptying the input makes the next digit start a new operand and makes _updatetape show
		// the accumulator meanwhile.
		currentInput = "";

		// --- Caso: primissimo operatore dopo numero ---
		if (entryState == 1) {
			// First operator of a calculation: the typed number becomes the accumulator as it is,
			// and any older lastKey is ignored. Example: 12 then + gives accumulator 12, a tape
			// line with + and entryState 2.
			accumulator = currentValue;
			appendOperatorToTape(key);
			_updatetape();
			entryState = 2;
			lastKey = key;

		} else {
			// --- Caso: operatore uguale o precedente == uguale ---
			if (key.equals("e")) {
				// A repeated = only adds a blank tape line; the accumulator and lastKey stay as
				// they are.
				if (lastKey.equals("e")) {
					tapeText = tapeText + " " + Common.CRLF;
					return "";
				} else {
					// Applies the operator that has waited since the last operator key, so 12 + 3
					// = adds 3 to 12 and writes 15.
					applyOperator(lastKey);
				}
				if (displayMode == 5) {
					// The dash rule is as long as the formatted result plus room for = and the
					// symbol; a result of 15.00 takes 10 of the 20 dashes. substring needs the
					// result text to be at most 15 characters here and 16 in the other branch.
					tapeText += " " + Common.CRLF + "--------------------"
							.substring(0, formatNumber(accumulator).length() + 5) + Common.CRLF + " =  " + currencySymbol
							+ " " + formatNumber(accumulator) + " " + Common.CRLF;
				} else {
					// Same layout without the symbol: a result of 15 gives 6 dashes.
					tapeText += " " + Common.CRLF + "--------------------"
							.substring(0, formatNumber(accumulator).length() + 4) + Common.CRLF + " =  "
							+ formatNumber(accumulator) + " " + Common.CRLF;
				}
			} else { // operatore diverso

				// Chained operator: the previous one is applied first, so 12 + 3 - gives
				// accumulator 15 and writes - to the tape. A % may also compute a result inside
				// appendOperatorToTape.
				applyOperator(lastKey);
				appendOperatorToTape(key);
			}

			// lastKey now names the operator to apply when the next operand is closed by an
			// operator or by =.
			lastKey = key;
		}

		return "";
	}

	/**
	 * Sets up the calculator for one activity in a fixed order. It resets the fields, creates the
	 * state files with defaults when missing and loads them, and picks artwork by currency symbol.
	 * It then lays out every view in units of one hundredth of the keyboard width, hands the
	 * result to messageBox and queues the tape restore. _scale and _dpi convert percentage sizes
	 * for the main panel and the dialog; _event, _eventname and _project_path are only passed on
	 * to messageBox.
	 */
	public String _initialize(BA ba, ActivityWrapper _myactivity, double _scale, double _dpi, String _event, String _eventname, String _project_path, String _currencysymbol)
			throws Exception {
		innerInitialize(ba);
		// Set after innerInitialize, which resets it to empty.
		currencySymbol = _currencysymbol;
		// crea i file di stato se mancano, poi li carica
		if (Common.Not(Common.File.Exists(Common.File.getDirInternal(), "cvar_num.txt"))) {
			Common.File.WriteList(Common.File.getDirInternal(), "cvar_num.txt", _cvar_num);
		}

		if (Common.Not(Common.File.Exists(Common.File.getDirInternal(), "cvar_str.txt"))) {
			Common.File.WriteList(Common.File.getDirInternal(), "cvar_str.txt", _cvar_str);
		}

		// Reading replaces the default lists with the stored ones, so later Set calls write into
		// the loaded lists.
		_cvar_num = Common.File.ReadList(Common.File.getDirInternal(), "cvar_num.txt");
		_cvar_str = Common.File.ReadList(Common.File.getDirInternal(), "cvar_str.txt");

		// inizializza stati
		currentInput = BA.ObjectToString(_cvar_str.Get(0));
		lastKey = BA.ObjectToString(_cvar_str.Get(1));
		currentValue = BA.ObjectToNumber(_cvar_num.Get(0));
		accumulator = BA.ObjectToNumber(_cvar_num.Get(1));
		entryState = (int) BA.ObjectToNumber(_cvar_num.Get(2));
		displayMode = (int) BA.ObjectToNumber(_cvar_num.Get(3));
		soundEnabled = (int) BA.ObjectToNumber(_cvar_num.Get(4));

		// INIZIALIZZAZIONE del timer
		_timer_out.Initialize(this.ba, "timer_out", 500);
		clickSound.Initialize(this.ba);

		// Each tested currency symbol picks its own set of four mode-switch images; any other
		// symbol uses the last set.
		if (currencySymbol.equals("€")) {
			modeZeroBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw0_e.png").getObject()));
			modeTwoBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw2_e.png").getObject()));
			modeFourBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw4_e.png").getObject()));
			modeCurrencyBg
					.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/swe_e.png").getObject()));
		} else if (currencySymbol.equals("$")) {
			modeZeroBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw0_d.png").getObject()));
			modeTwoBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw2_d.png").getObject()));
			modeFourBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw4_d.png").getObject()));
			modeCurrencyBg
					.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/swe_d.png").getObject()));
		} else if (currencySymbol.equals("£")) {
			modeZeroBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw0_s.png").getObject()));
			modeTwoBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw2_s.png").getObject()));
			modeFourBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw4_s.png").getObject()));
			modeCurrencyBg
					.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/swe_s.png").getObject()));
		} else {
			modeZeroBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw0_c.png").getObject()));
			modeTwoBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw2_c.png").getObject()));
			modeFourBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/sw4_c.png").getObject()));
			modeCurrencyBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/swe_c.png").getObject()));
		}
		soundOffBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/snd_off2.png").getObject()));
		soundOnBg.Initialize((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/snd_on2.png").getObject()));

		// FILL stretches each bitmap over the whole panel it backs.
		modeFourBg.setGravity((Gravity.FILL));
		modeZeroBg.setGravity((Gravity.FILL));
		modeTwoBg.setGravity((Gravity.FILL));
		modeCurrencyBg.setGravity((Gravity.FILL));

		soundOffBg.setGravity((Gravity.FILL));
		soundOnBg.setGravity((Gravity.FILL));

		// The event prefixes route touches on the mode switch to _pnlvirg_touch and clicks on the
		// sound panel to _pnlsnd_click.
		modeSwitchPanel.Initialize(this.ba, "pnlvirg");
		soundPanel.Initialize(this.ba, "pnlsnd");

		// The inactive icon has no event name and stays underneath. calbackImage sits at the same
		// bounds on top, raises calback clicks, and is shown by _updatetape only while a number is
		// being typed.
		_calback_off.Initialize(this.ba, "");
		_calback_off.setGravity((Gravity.FILL));
		_calback_off.setBitmap((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/calback_off.png").getObject()));

		calbackImage.Initialize(this.ba, "calback");
		calbackImage.setGravity((Gravity.FILL));

		// icona attiva del tasto backspace
		calbackImage.setBitmap((android.graphics.Bitmap) (Common.LoadBitmap(Common.File.getDirAssets(), "calc/calback_on.png").getObject()));

		// nascosta finché non c'è un numero in inserimento
		calbackImage.setVisible(false);
		calcPanel.Initialize(this.ba, "pnlcalc");
		calcPanel.setColor(Common.Colors.Transparent);
		backPanel.Initialize(this.ba, "pnlback");
		backPanel.setColor(Common.Colors.Transparent);
		// The inner panel starts 500 high; it is reset to the scroll height below and enlarged by
		// _updatetape.
		tapeScroll.Initialize2(this.ba, 500, "scvPaperRoll");

		keyboardPanel.Initialize(this.ba, "pnlKeyboard");
		totalPanel.Initialize(this.ba, "pnltotal");

		// =======================
		// ORIENTAMENTO SCHERMO
		// =======================
		if (Common.GetDeviceLayoutValues(this.ba).Height > Common.GetDeviceLayoutValues(this.ba).Width) {
			// Portrait gives the calculator 70 percent of the width and 74 of the height,
			// landscape 28 and 80; both are scaled by _scale over _dpi and reduced by 10.
			backPanel.AddView((android.view.View) (calcPanel.getObject()),
					(int) (Common.PerXToCurrent(1.5f, this.ba)),
					0,
					(int) ((Common.PerXToCurrent(70, this.ba) / _dpi * _scale) - 10),
					(int) ((Common.PerYToCurrent(74, this.ba) / _dpi * _scale) - 10));

		} else {
			backPanel.AddView((android.view.View) (calcPanel.getObject()),
					(int) (Common.PerXToCurrent(1.5f, this.ba)),
					0,
					(int) ((Common.PerXToCurrent(28, this.ba) / _dpi * _scale) - 10),
					(int) ((Common.PerYToCurrent(80, this.ba) / _dpi * _scale) - 10));

		}
		// The keyboard takes the full calcPanel width, so unitSize below is one hundredth of it.
		// Its height of 100 is provisional and is replaced once the key height is known.
		calcPanel.AddView((android.view.View) (keyboardPanel.getObject()), 0, 0, calcPanel.getWidth(), 100);

		// Every size and position after this derives from unitSize. Example: a keyboard 400 pixels
		// wide gives unitSize 4, keyWidth 92 and a base text size of 18.4 before the scale
		// correction.
		unitSize = keyboardPanel.getWidth() / 100.0;

		// The tape starts full width and 40 units high; it is narrowed and moved below.
		calcPanel.AddView((android.view.View) (tapeScroll.getObject()), 0, 0, calcPanel.getWidth(), (int) (unitSize * 40));

		keyWidth = unitSize * 23; // larghezza tasti

		baseTextSize = keyWidth * 0.2; // dimensione base del testo

		baseTextSize = baseTextSize / (1.3 * _scale) * _dpi;

		// in verticale, su schermi alti meno di 1030 il testo raddoppia
		if (Common.GetDeviceLayoutValues(this.ba).Height > Common.GetDeviceLayoutValues(this.ba).Width) {
			if (Common.GetDeviceLayoutValues(this.ba).Height < 1030) {
				baseTextSize *= 2;
			}
		}
		// tape
		tapeScroll.setLeft((int) (((calcPanel.getWidth() / 2.0) - (tapeScroll.getWidth() / 2.0)) + unitSize + keyWidth));
		tapeScroll.setWidth((int) (tapeScroll.getWidth() - (unitSize * 2) - keyWidth));

		// The keyboard is as wide as calcPanel, so centering it puts it at left 0.
		keyboardPanel.setLeft((int) ((calcPanel.getWidth() / 2.0) - (keyboardPanel.getWidth() / 2.0)));

		tapeScroll.setTop(keyboardPanel.getLeft());
		tapeScroll.setHeight((int) (tapeScroll.getHeight() - (tapeScroll.getTop())));
		// =======================
		// TOTAL PANEL SETUP
		// =======================
		calcPanel.AddView((android.view.View) (totalPanel.getObject()), (int) (unitSize), (int) (unitSize),
				(int) (keyboardPanel.getWidth() - unitSize * 2), (int) (unitSize * 18));

		// The total display is inset by one unit, 18 units high and two units narrower than the
		// keyboard, with a dark green gradient background.
		totalPanel.setBackground(
				createStateBackground(new int[] { Common.Colors.RGB(2, 20, 2), Common.Colors.RGB(50, 80, 50) }).getObject());

		// Square icon slot at the right end of the display, with its side equal to the display
		// height; both backspace images share it.
		totalPanel.AddView((android.view.View) (_calback_off.getObject()),
				(int) (totalPanel.getWidth() - totalPanel.getHeight()), 0, (int) (totalPanel.getHeight()),
				(int) (totalPanel.getHeight()));

		totalPanel.AddView((android.view.View) (calbackImage.getObject()),
				(int) (totalPanel.getWidth() - totalPanel.getHeight()), 0, (int) (totalPanel.getHeight()),
				(int) (totalPanel.getHeight()));

		totalLabel.Initialize(this.ba, "");
		// The total text spans 75 units starting 7 units in.
		totalPanel.AddView((android.view.View) (totalLabel.getObject()), (int) (unitSize * 7),
				(int) (unitSize * 2), (int) (unitSize * 75),
				(int) (totalPanel.getHeight() - (unitSize * 6)));

		totalLabel.setTextSize((float) (baseTextSize * 1.3));
		totalLabel.setColor(Common.Colors.Transparent);
		totalLabel.setTextColor(Common.Colors.Green);
		totalLabel.setGravity(Bit.Or(Gravity.RIGHT, Gravity.CENTER_VERTICAL));

		// =======================
		// BUTTON AREA
		// =======================
		btn1.Initialize(this.ba, "btncDigit");
		btn1.setText(BA.ObjectToCharSequence("1"));
		btn1.setTextColor(Common.Colors.White);
		btn1.setTextSize((float) (baseTextSize));
		btn1.setGravity(Gravity.CENTER);
		btn1.setTag("1");

		btn2.Initialize(this.ba, "btncDigit");
		btn2.setText(BA.ObjectToCharSequence("2"));
		btn2.setTextColor(Common.Colors.White);
		btn2.setTextSize((float) (baseTextSize));
		btn2.setGravity(Gravity.CENTER);
		btn2.setTag("2");

		btn3.Initialize(this.ba, "btncDigit");
		btn3.setText(BA.ObjectToCharSequence("3"));
		btn3.setTextColor(Common.Colors.White);
		btn3.setTextSize((float) (baseTextSize));
		btn3.setGravity(Gravity.CENTER);
		btn3.setTag("3");

		btn4.Initialize(this.ba, "btncDigit");
		btn4.setText(BA.ObjectToCharSequence("4"));
		btn4.setTextColor(Common.Colors.White);
		btn4.setTextSize((float) (baseTextSize));
		btn4.setGravity(Gravity.CENTER);
		btn4.setTag("4");

		btn5.Initialize(this.ba, "btncDigit");
		btn5.setText(BA.ObjectToCharSequence("5"));
		btn5.setTextColor(Common.Colors.White);
		btn5.setTextSize((float) (baseTextSize));
		btn5.setGravity(Gravity.CENTER);
		btn5.setTag("5");

		btn6.Initialize(this.ba, "btncDigit");
		btn6.setText(BA.ObjectToCharSequence("6"));
		btn6.setTextColor(Common.Colors.White);
		btn6.setTextSize((float) (baseTextSize));
		btn6.setGravity(Gravity.CENTER);
		btn6.setTag("6");

		btn7.Initialize(this.ba, "btncDigit");
		btn7.setText(BA.ObjectToCharSequence("7"));
		btn7.setTextColor(Common.Colors.White);
		btn7.setTextSize((float) (baseTextSize));
		btn7.setGravity(Gravity.CENTER);
		btn7.setTag("7");

		btn8.Initialize(this.ba, "btncDigit");
		btn8.setText(BA.ObjectToCharSequence("8"));
		btn8.setTextColor(Common.Colors.White);
		btn8.setTextSize((float) (baseTextSize));
		btn8.setGravity(Gravity.CENTER);
		btn8.setTag("8");

		btn9.Initialize(this.ba, "btncDigit");
		btn9.setText(BA.ObjectToCharSequence("9"));
		btn9.setTextColor(Common.Colors.White);
		btn9.setTextSize((float) (baseTextSize));
		btn9.setGravity(Gravity.CENTER);
		btn9.setTag("9");

		btn0.Initialize(this.ba, "btncDigit");
		btn0.setText(BA.ObjectToCharSequence("0"));
		btn0.setTextColor(Common.Colors.White);
		btn0.setTextSize((float) (baseTextSize));
		btn0.setGravity(Gravity.CENTER);
		btn0.setTag("0");

		btn00.Initialize(this.ba, "btncDigit");
		btn00.setText(BA.ObjectToCharSequence("00"));
		btn00.setTextColor(Common.Colors.White);
		btn00.setTextSize((float) (baseTextSize));
		btn00.setGravity(Gravity.CENTER);
		btn00.setTag("00");

		// operators
		btnPlus.Initialize(this.ba, "btncDigit");
		btnPlus.setText(BA.ObjectToCharSequence("+"));
		btnPlus.setTextColor(Common.Colors.White);
		btnPlus.setTextSize((float) (baseTextSize));
		btnPlus.setGravity(Gravity.CENTER);
		btnPlus.setTag("a");

		btnMinus.Initialize(this.ba, "btncDigit");
		btnMinus.setText(BA.ObjectToCharSequence("-"));
		btnMinus.setTextColor(Common.Colors.White);
		btnMinus.setTextSize((float) (baseTextSize));
		btnMinus.setGravity(Gravity.CENTER);
		btnMinus.setTag("b");

		btnMultiply.Initialize(this.ba, "btncDigit");
		btnMultiply.setText(BA.ObjectToCharSequence("*"));
		btnMultiply.setTextColor(Common.Colors.White);
		btnMultiply.setTextSize((float) (baseTextSize));
		btnMultiply.setGravity(Gravity.CENTER);
		btnMultiply.setTag("c");

		btnDivide.Initialize(this.ba, "btncDigit");
		btnDivide.setText(BA.ObjectToCharSequence("/"));
		btnDivide.setTextColor(Common.Colors.White);
		btnDivide.setTextSize((float) (baseTextSize));
		btnDivide.setGravity(Gravity.CENTER);
		btnDivide.setTag("d");

		btnEquals.Initialize(this.ba, "btncDigit");
		btnEquals.setText(BA.ObjectToCharSequence("="));
		btnEquals.setTextColor(Common.Colors.White);
		btnEquals.setTextSize((float) (baseTextSize));
		btnEquals.setGravity(Gravity.CENTER);
		btnEquals.setTag("e");

		btnDot.Initialize(this.ba, "btncDigit");
		btnDot.setText(BA.ObjectToCharSequence("."));
		btnDot.setTextColor(Common.Colors.White);
		btnDot.setTextSize((float) (baseTextSize));
		btnDot.setGravity(Gravity.CENTER);
		btnDot.setTag(".");

		btnPercent.Initialize(this.ba, "btncDigit");
		btnPercent.setText(BA.ObjectToCharSequence("%"));
		btnPercent.setTextColor(Common.Colors.White);
		btnPercent.setTextSize((float) (baseTextSize));
		btnPercent.setGravity(Gravity.CENTER);
		btnPercent.setTag("y");

		// C ---
		btnClear.Initialize(this.ba, "btncClr");
		// C and TC have their own events, btncClr and btncTclr, and no tag.
		btnClear.setText(BA.ObjectToCharSequence("C"));
		btnClear.setTextColor(Common.Colors.White);
		btnClear.setTextSize((float) (baseTextSize));
		btnClear.setGravity((Gravity.CENTER));

		// TC
		btnTapeClear.Initialize(this.ba, "btncTclr");
		btnTapeClear.setText(BA.ObjectToCharSequence("TC"));
		btnTapeClear.setTextColor(Common.Colors.White);
		btnTapeClear.setTextSize((float) (baseTextSize));
		btnTapeClear.setGravity((Gravity.CENTER));

		// =======================
		// LAYOUT POSIZIONAMENTI
		// =======================
		_bt_h = unitSize * 20; // altezza bottone
		// Columns start at 1, 26, 51 and 76
		// units, each 23 wide, leaving a 2-unit gap (76 + 23 = 99). Rows are 20 units high with
		// 2-unit gaps, so tops fall at 2, 24, 46, 68 and 90.
		col1Left = unitSize * 26; // posizione colonne
		col2Left = unitSize * 51;
		col3Left = unitSize * 76;
		row2Top = _bt_h + unitSize * 4; // posizione righe
		row3Top = _bt_h * 2 + unitSize * 6;
		row4Top = _bt_h * 3 + unitSize * 8;
		row5Top = _bt_h * 4 + unitSize * 10;

		// Five key rows plus six 2-unit gaps make 112 units, so with unitSize 4 the keyboard is
		// 448 pixels high before it is aligned to the bottom of calcPanel.
		keyboardPanel.setHeight((int) (_bt_h * 5 + unitSize * 12)); // altezza tastiera
		keyboardPanel.setTop(calcPanel.getHeight() - (keyboardPanel.getHeight())); // tastiera in basso

		// ======================
		// PRIMA RIGA
		// ======================
		keyboardPanel.AddView((android.view.View) (btnTapeClear.getObject()), (int) unitSize, (int) (unitSize * 2), (int) keyWidth,
				(int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btnClear.getObject()), (int) col1Left, (int) (unitSize * 2), (int) keyWidth,
				(int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btnPercent.getObject()), (int) col2Left, (int) (unitSize * 2), (int) keyWidth,
				(int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btnDivide.getObject()), (int) col3Left, (int) (unitSize * 2), (int) keyWidth,
				(int) _bt_h);

		// ======================
		// SECONDA RIGA
		// ======================
		keyboardPanel.AddView((android.view.View) (btn7.getObject()), (int) unitSize, (int) row2Top, (int) keyWidth, (int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btn8.getObject()), (int) col1Left, (int) row2Top, (int) keyWidth, (int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btn9.getObject()), (int) col2Left, (int) row2Top, (int) keyWidth, (int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btnMultiply.getObject()), (int) col3Left, (int) row2Top, (int) keyWidth,
				(int) _bt_h);

		// ======================
		// TERZA RIGA
		// ======================
		keyboardPanel.AddView((android.view.View) (btn4.getObject()), (int) unitSize, (int) row3Top, (int) keyWidth, (int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btn5.getObject()), (int) col1Left, (int) row3Top, (int) keyWidth, (int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btn6.getObject()), (int) col2Left, (int) row3Top, (int) keyWidth, (int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btnMinus.getObject()), (int) col3Left, (int) row3Top, (int) keyWidth, (int) _bt_h);

		// ======================
		// QUARTA RIGA
		// ======================
		keyboardPanel.AddView((android.view.View) (btn1.getObject()), (int) unitSize, (int) row4Top, (int) keyWidth, (int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btn2.getObject()), (int) col1Left, (int) row4Top, (int) keyWidth, (int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btn3.getObject()), (int) col2Left, (int) row4Top, (int) keyWidth, (int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btnPlus.getObject()), (int) col3Left, (int) row4Top, (int) keyWidth, (int) _bt_h);

		// ======================
		// QUINTA RIGA
		// ======================

		keyboardPanel.AddView((android.view.View) (btn0.getObject()), (int) unitSize, (int) row5Top, (int) keyWidth, (int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btn00.getObject()), (int) col1Left, (int) row5Top, (int) keyWidth, (int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btnDot.getObject()), (int) col2Left, (int) row5Top, (int) keyWidth, (int) _bt_h);

		keyboardPanel.AddView((android.view.View) (btnEquals.getObject()), (int) col3Left, (int) row5Top, (int) keyWidth, (int) _bt_h);

		// colore scuro per le cifre e il punto

		int[] darkColors = { Common.Colors.RGB(150, 150, 150), Common.Colors.RGB(40, 40, 40) };

		// colore blu per C

		int[] blueGreyColors = { Common.Colors.RGB(150, 160, 223), Common.Colors.RGB(5, 10, 160) };

		// colore verde per gli operatori

		int[] greenColors = { Common.Colors.RGB(10, 246, 25), Common.Colors.RGB(10, 70, 11) };

		// colore rosso per TC

		int[] redColors = { Common.Colors.RGB(253, 150, 150), Common.Colors.RGB(200, 0, 0) };

		// -------------------------------
		// APPLICAZIONE AI BOTTONI
		// -------------------------------

		// Numeri
		btn1.setBackground(createStateBackground(darkColors).getObject());
		btn2.setBackground(createStateBackground(darkColors).getObject());
		btn3.setBackground(createStateBackground(darkColors).getObject());
		btn4.setBackground(createStateBackground(darkColors).getObject());
		btn5.setBackground(createStateBackground(darkColors).getObject());
		btn6.setBackground(createStateBackground(darkColors).getObject());
		btn7.setBackground(createStateBackground(darkColors).getObject());
		btn8.setBackground(createStateBackground(darkColors).getObject());
		btn9.setBackground(createStateBackground(darkColors).getObject());
		btn0.setBackground(createStateBackground(darkColors).getObject());
		btn00.setBackground(createStateBackground(darkColors).getObject());
		btnDot.setBackground(createStateBackground(darkColors).getObject());

		// Applica blueGreyColors a C
		btnClear.setBackground(createStateBackground(blueGreyColors).getObject());

		// Applica greenColors ai bottoni operatori
		btnPlus.setBackground(createStateBackground(greenColors).getObject());
		btnMinus.setBackground(createStateBackground(greenColors).getObject());
		btnMultiply.setBackground(createStateBackground(greenColors).getObject());
		btnDivide.setBackground(createStateBackground(greenColors).getObject());
		btnEquals.setBackground(createStateBackground(greenColors).getObject());
		btnPercent.setBackground(createStateBackground(greenColors).getObject());

		// Applica redColors a TC
		btnTapeClear.setBackground(createStateBackground(redColors).getObject());

		// display totale sopra la tastiera
		totalPanel.setTop((int) (keyboardPanel.getTop() - (totalPanel.getHeight() + unitSize + 2)));

		// ELEMENTI display/label
		displayLabel.Initialize(this.ba, "");
		tapeLabel.Initialize(this.ba, "");

		// The tape ends 3 units above the total display, which itself sits one unit plus 2 pixels
		// above the keyboard, so from the bottom up the stack is keyboard, total, tape.
		tapeScroll.setTop((int) (totalPanel.getTop() - (tapeScroll.getHeight() + (unitSize * 3))));
		// selettore modalità
		calcPanel.AddView((android.view.View) (modeSwitchPanel.getObject()), (int) (totalPanel.getLeft() + unitSize), (int) (totalPanel.getTop() - (keyWidth * 1.2)),
				(int) (keyWidth * 0.6), (int) (keyWidth * 1.0));

		// pulsante suoni
		calcPanel.AddView((android.view.View) (soundPanel.getObject()),
				(int) ((modeSwitchPanel.getLeft() + modeSwitchPanel.getWidth() * 0.3)), (int) ((tapeScroll.getTop() + unitSize)),
				(int) (modeSwitchPanel.getWidth() * 0.75), (int) (modeSwitchPanel.getWidth() * 0.75));
		// Aggiungi tapeLabel allo scroll del tape
		tapeScroll.getPanel().AddView((android.view.View) (tapeLabel.getObject()), (int) (unitSize), 0,
				(int) (tapeScroll.getWidth() - (unitSize * 2)), (int) (tapeScroll.getHeight()));
		// Aggiungi displayLabel al totalPanel
		totalPanel.AddView((android.view.View) (displayLabel.getObject()), (int) (unitSize * 2), (int) (0 - (Common.DipToCurrent(1))),
				(int) (keyWidth * 0.4), (int) (totalPanel.getHeight() * 0.7));

		// The inner panel matches the scroll height until _updatetape measures more text than
		// fits.
		tapeScroll.getPanel().setHeight(tapeScroll.getHeight());
		// colore sfondo scrollabile
		tapeScroll.setColor(Common.Colors.RGB(170, 170, 170));
		// Configura etichetta tape
		tapeLabel.setTextSize((float) (baseTextSize * 0.5)); // dimensione testo
		tapeLabel.setColor(Common.Colors.White);
		tapeLabel.setTextColor(Common.Colors.DarkGray);
		tapeLabel.setGravity((Gravity.RIGHT)); // allineamento
		tapeLabel.setTypeface(Common.Typeface.LoadFromAssets("calc/dot.ttf"));

		displayLabel.setTextSize((float) (baseTextSize * 0.8));
		displayLabel.setColor(Common.Colors.Transparent);
		displayLabel.setTextColor(Common.Colors.Green);
		displayLabel.setGravity((Gravity.TOP));

		displayLabel.setText((BA.ObjectToCharSequence("")));

		// Shows the restored display mode on the switch. Any stored value other than 0, 2, 4 or 5
		// becomes 2, which is saved only when the mode is next changed on the switch.
		if (displayMode == 0) {
			modeSwitchPanel.setBackground(modeZeroBg.getObject());
		} else if (displayMode == 2) {
			modeSwitchPanel.setBackground(modeTwoBg.getObject());
		} else if (displayMode == 4) {
			modeSwitchPanel.setBackground(modeFourBg.getObject());
		} else if (displayMode == 5) {
			// Simbolo modalità valuta
			displayLabel.setText((BA.ObjectToCharSequence(currencySymbol)));
			modeSwitchPanel.setBackground(modeCurrencyBg.getObject());
		} else {
			displayMode = 2;
			modeSwitchPanel.setBackground(modeTwoBg.getObject());
		}

		// icona suono
		if (soundEnabled == 0) {
			soundPanel.setBackground(soundOffBg.getObject());
		} else {
			soundPanel.setBackground(soundOnBg.getObject());
		}

		// Euro currency mode only relabels the dot key as a comma; its tag stays a dot, so input
		// is still parsed with a dot.
		if (currencySymbol.equals("€") && displayMode == 5) {
			btnDot.setText((BA.ObjectToCharSequence(",")));
		}

		// Placeholder until the first _updatetape replaces it.
		totalLabel.setText("0  ");
		totalLabel.setTypeface(Common.Typeface.LoadFromAssets("calc/ds-digii.ttf"));

		if (Common.GetDeviceLayoutValues(this.ba).Height > Common.GetDeviceLayoutValues(this.ba).Width) {
			// The dialog size follows the same orientation test as the calculator panel, 74 by 85
			// percent in portrait and 31 by 90 in landscape, scaled like the panel.
			messageBox._initialize(
					this.ba,
					_myactivity,
					this,
					"calc",
					_event,
					_eventname,
					_project_path,
					"h",
					2,
					(Common.PerXToCurrent(74, this.ba) / _dpi * _scale),
					(Common.PerYToCurrent(85, this.ba) / _dpi * _scale),
					Common.Colors.RGB(200, 200, 220),
					Common.Colors.ARGB(255, 40, 40, 60),
					Common.Colors.RGB(16, 41, 110),
					Common.Colors.ARGB(255, 200, 200, 220),
					Common.Colors.ARGB(255, 40, 40, 60),
					50,
					"");
		} else {
			messageBox._initialize(
					this.ba,
					_myactivity,
					this,
					"calc",
					_event,
					_eventname,
					_project_path,
					"h",
					2,
					(Common.PerXToCurrent(31, this.ba) / _dpi * _scale),
					(Common.PerYToCurrent(90, this.ba) / _dpi * _scale),
					Common.Colors.RGB(200, 200, 220),
					Common.Colors.ARGB(255, 40, 40, 60),
					Common.Colors.RGB(16, 41, 110),
					Common.Colors.ARGB(255, 200, 200, 220),
					Common.Colors.ARGB(255, 40, 40, 60),
					25,
					"");
		}

		// Nome pannello
		messageBox._titlelabel.setText(BA.ObjectToCharSequence("MiniCalc"));
		messageBox._setviewseparator(0, Common.Colors.Red, Common.Colors.DarkGray);

		messageBox._r_titlelabel();
		// Aggiungi pannello centrale
		messageBox._setcontentviewcentered(backPanel, calcPanel.getHeight());
		messageBox._shadowcolor();

		// Queued, so the saved tape is loaded after this method returns; callSub routes it to
		// _carica_txt.
		Common.CallSubDelayed(this.ba, this, "carica_txt");

		return "";
	}

	/**
	 * Writes an operator to the tape on a new line after the operand already typed there. A % that
	 * follows + or - works differently: it turns the last operand into a percentage of the running
	 * total, writes the result line and makes that result the new input.
	 */
	public String appendOperatorToTape(String key) throws Exception {
		// Aggiunge il simbolo dell'operatore al tape;
		// la percentuale dopo + o - calcola anche il risultato
		switch (BA.switchObjectToInt(key, "a", "b", "c", "d", "y")) {
		case 0:
			// addizione
			tapeText = tapeText + " " + Common.CRLF + "+ ";
			break;
		case 1:
			// sottrazione
			tapeText = tapeText + " " + Common.CRLF + "- ";
			break;
		case 2:
			// moltiplicazione
			tapeText = tapeText + " " + Common.CRLF + "* ";
			break;
		case 3:
			// divisione
			tapeText = tapeText + " " + Common.CRLF + "/ ";
			break;
		case 4:

			// pendingOperator is set by a + or - key and cleared by * / = and by the two branches
			// below. When it is empty, % only writes its symbol, and the percentage is applied
			// later by applyOperator.
			if (pendingOperator.equals("")) {
				tapeText = tapeText + " " + Common.CRLF + "% ";
			} else if (pendingOperator.equals("+")) {
				// applyOperator has already added the operand, so it is taken off again and the
				// percentage is added instead. Example: for 200 + 15 %, applyOperator gives 215;
				// taking off 15 leaves 200, and adding 200 * 15 / 100 = 30 gives 230.
				pendingOperator = "";
				// percentuale
				accumulator -= currentValue;
				accumulator += (accumulator * currentValue) / 100.0;
				tapeText = tapeText + "%" + " " + Common.CRLF + " = " + formatNumber(accumulator);
				// The result becomes the typed input and entryState goes back to 0, so the next
				// operator starts a new calculation from 230.
				currentInput = BA.NumberToString(accumulator);
				entryState = 0;
			} else if (pendingOperator.equals("-")) {
				// Mirror of the + case: 200 - 15 % gives 185 from applyOperator, 200 after adding
				// 15 back, and 200 - 30 = 170.
				pendingOperator = "";
				// percentuale
				accumulator += currentValue;
				accumulator -= (accumulator * currentValue) / 100.0;
				tapeText = tapeText + "%" + " " + Common.CRLF + " = " + formatNumber(accumulator);
				currentInput = BA.NumberToString(accumulator);
				entryState = 0;
			}

			break;

		}
		return "";
	}

	/**
	 * Toggles the sound flag and its icon and saves slot 4 at once; the confirming click plays in
	 * both directions, including when sound has just been turned off.
	 */
	public String _pnlsnd_click() throws Exception {

		if (soundEnabled == 0) {
			soundPanel.setBackground(soundOnBg.getObject());
			soundEnabled = 1;
		} else {
			soundPanel.setBackground(soundOffBg.getObject());
			soundEnabled = 0;
		}
		// salva stato suono
		_cvar_num.Set(4, soundEnabled);
		Common.File.WriteList(Common.File.getDirInternal(), "cvar_num.txt", _cvar_num);
		clickSound.standardFx(0.05f);

		return "";
	}

	/**
	 * Maps the release point on the mode switch to a display mode by fifths of its height: 0.2 to
	 * 0.4 gives mode 4, 0.4 to 0.6 mode 2, 0.6 to 0.8 mode 0, and 0.8 to 1.0 currency. Example: on
	 * a switch 100 pixels high, a release at Y 50 selects mode 2. The top fifth and the exact
	 * borders match no band, so nothing is saved. The total picks up the new mode at the next
	 * _updatetape.
	 */
	public String _pnlvirg_touch(int Action, float X, float Y) throws Exception {
		// reagisce al rilascio (ACTION_UP = 1)
		switch (BA.switchObjectToInt(Action, 1)) {
		case 0:
			displayLabel.setText(BA.ObjectToCharSequence(""));

			btnDot.setText(BA.ObjectToCharSequence("."));

			if (Y > (modeSwitchPanel.getHeight() * 0.2)
					&& Y < (modeSwitchPanel.getHeight() * 0.4)) {

				modeSwitchPanel.setBackground(modeFourBg.getObject());
				displayMode = 4;
			} else if (Y > (modeSwitchPanel.getHeight() * 0.4)
					&& Y < (modeSwitchPanel.getHeight() * 0.6)) {

				modeSwitchPanel.setBackground(modeTwoBg.getObject());
				displayMode = 2;
			} else if (Y > (modeSwitchPanel.getHeight() * 0.6)
					&& Y < (modeSwitchPanel.getHeight() * 0.8)) {

				modeSwitchPanel.setBackground(modeZeroBg.getObject());
				displayMode = 0;
			} else if (Y > (modeSwitchPanel.getHeight() * 0.8)
					&& Y < (modeSwitchPanel.getHeight() * 1.0)) {

				modeSwitchPanel.setBackground(modeCurrencyBg.getObject());
				displayMode = 5;
				displayLabel.setText(BA.ObjectToCharSequence(currencySymbol));
				if (currencySymbol.equals("€") && displayMode == 5) {
					btnDot.setText((BA.ObjectToCharSequence(",")));
				}
			} else {
				// tocco fuori dalle zone: nessun cambio
				break;
			}
			if (soundEnabled == 1) {
				clickSound.standardFx(0.01f);
			}
			// salva modalità
			_cvar_num.Set(3, displayMode);
			Common.File.WriteList(Common.File.getDirInternal(), "cvar_num.txt", _cvar_num);
			break;
		}
		return "";
	}

	/**
	 * Scans back from the end past space characters only, so line breaks stay. Example: 5 + 3
	 * followed by two spaces becomes 5 + 3, and an empty or all-space string gives an empty
	 * string.
	 */
	public String trimTrailingSpaces(String s) throws Exception {
		int end = s.length() - 1;
		while (end >= 0 && s.charAt(end) == BA.ObjectToChar(" "))
			end--;
		return s.substring(0, end + 1);
	}

	// dopo un "out off" annulla l'ultima cifra inserita
	public String _timer_out_tick() throws Exception {
		// Removes one character through the backspace handler, which redraws the total; if the
		// shortened number is still out of range, formatNumber enables the timer again.
		_calback_click();
		_timer_out.setEnabled(false);
		return "";
	}

	/**
	 * Redraws the tape label and the total, then sizes the tape for its text. With no number being
	 * typed, the total shows the accumulator, 0 as 0, and turns red when it is negative. Otherwise
	 * it shows the typed number formatted for the current mode: 1.50 typed in mode 2 shows 1.5,
	 * and in mode 5 shows 1.50.
	 */
	public String _updatetape() throws Exception {
		// Aggiorna la label che mostra tutto il tape
		tapeLabel.setText(BA.ObjectToCharSequence(tapeText + " "));

		// The label gets an extra trailing space; the height below is measured on tapeText alone.
		if (currentInput.equals("")) {
			calbackImage.setVisible(false);
			totalLabel.setText("0");
			if (accumulator != 0) {
				totalLabel.setText(BA.ObjectToCharSequence(formatNumber(accumulator)));
			}
			if (accumulator < 0) {
				totalLabel.setTextColor(Common.Colors.Red);
			} else {
				totalLabel.setTextColor(Common.Colors.Green);
			}
		} else {
			// Se stiamo inserendo numeri, mostra il valore corrente
			if (currentInput.equals(".")) {
				// A lone dot is stored back as 0., which parses as 0 and is displayed as 0.
				currentInput = "0.";
			}
			totalLabel.setText(BA.ObjectToCharSequence(formatNumber(Double.parseDouble(currentInput))));
			calbackImage.setVisible(true);
		}
		// Calcola altezza reale del testo

		final float pxHeight = stringUtils.MeasureMultilineTextHeight(
				(android.widget.TextView) (tapeLabel.getObject()),
				BA.ObjectToCharSequence(tapeText));

		// Imposta dimensione label e scrollable
		if (pxHeight > tapeScroll.getHeight()) {

			// Only text taller than the view resizes the label and inner panel, to the measured
			// height; shorter text leaves the current sizes, which is why C and _carica_txt reset
			// them before calling here.
			tapeLabel.setHeight((int) pxHeight);
			tapeScroll.getPanel().setHeight((int) (pxHeight));

			// Aggiorna la UI prima di scrollare

			Common.DoEvents();
			// Auto-scroll verso il basso
			tapeScroll.setScrollPosition((int) pxHeight);
		}

		return "";
	}

	/**
	 * Dispatches the two subs queued with CallSubDelayed in this class, CARICA_TXT and UPDATETAPE;
	 * any other name returns SubNotFound.
	 */
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		// Stores the sender so that Common.Sender returns it inside the called sub.
		BA.senderHolder.set(sender);
		if (BA.fastSubCompare(sub, "CARICA_TXT"))
			return _carica_txt();
		if (BA.fastSubCompare(sub, "UPDATETAPE"))
			return _updatetape();
		return BA.SubDelegator.SubNotFound;
	}
}
