package com.mivotro.vbroker.naming;

class NameLexer extends Lexer implements NameTokenTypes {
	private static final String ILLEGAL = "";

	private StringBuffer _text;
	private Token _rettoken; 

	public NameLexer(String in) {
		super(in);
	}

	public final Token nextToken() {
		_rettoken = null;

		try {
			switch (LA(1)) {
			case '\uffff':
				_rettoken = new Token("", 2);
				return _rettoken;

			case '.':
				consume();
				_rettoken = new Token(".", 3);
				break;

			case '/':
				consume();
				_rettoken = new Token("/", 4);
				break;

			default:
				_text = new StringBuffer();
				mNAME();
				break;
			}

		} catch (ScannerException e) {
			_rettoken = new Token(ILLEGAL, 1);
		} finally {
			return _rettoken;
		}
	}
 
	private void mESCAPE() throws ScannerException {
		consume();

		switch (LA(1)) {
		// escapable characters
		case '/':
		case '\\':
		case '.':
			_text.append(LA(1));
			consume();
			break;

		default:
			throw new ScannerException();
		}
	}

	/**
	 * Reads characters until a separator or the end marker, leaving that character unconsumed for
	 * the next call.
	 */
	private void mNAME() throws ScannerException {
		for (;;) {
			switch (LA(1)) {
			case '\\':
				mESCAPE();
				break;

			case '.':
			case '/':
			case '\uffff':
				_rettoken = new Token(new String(_text), 5);
				return;

			default:
				if (ILLEGAL.indexOf(LA(1)) == -1) {
					_text.append(LA(1));
					consume();
				} else {
					throw new ScannerException();
				}
				break;
			}
		}
	}
}
