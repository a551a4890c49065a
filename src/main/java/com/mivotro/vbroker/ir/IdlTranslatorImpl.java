/*
 * Turns IDL text into interface repository content, and turns that content back into IDL text.
 * Each public call takes the repository mutex (write lock for merge, read lock for get_as_idl),
 * then synchronizes on the repository node. merge runs inside a transaction from the shared
 * TransactionServiceImpl and rolls it back when parsing fails or an error escapes. get_as_idl
 * swaps its own backend options and reporter into the repository while the IDL backend writes,
 * then restores the originals. Both methods turn non-runtime throwables into
 * RepositoryDelegate._internalError and rethrow only after the mutex is released.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.backends.idl.IdlBackend;
import com.mivotro.vbroker.compiler.backends.idl.ast.IdlBeOptions;
import com.mivotro.vbroker.compiler.frontends.idl.IdlFeOptions;
import com.mivotro.vbroker.compiler.frontends.idl.Parser;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.NullER;
import com.mivotro.vbroker.compiler.util.StringBufferWriter;
import com.mivotro.vbroker.ir.ast.IRNodeFactory;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

class IdlTranslatorImpl
		extends com.mivotro.vbroker.ir.IdlTranslatorPOA {
	volatile IRRepositoryNode _rep;
	/**
	 * Built around this translator and the repository; prepare, commit and rollback on it bracket
	 * every merge.
	 */
	volatile TransactionServiceImpl _service;
	/**
	 * Reporter for this translator's parses and output; its warning and error counts are reset
	 * before each use.
	 */
	volatile ErrorReporter _ER;
	volatile IdlFeOptions _feOptions;
	volatile IdlBeOptions _beOptions;
	private static final String _dummyFileName = "IR internal";

	public IdlTranslatorImpl(IRRepositoryNode rep) {
		_rep = rep;
		_service = new TransactionServiceImpl(_rep, this);
		_ER = new NullER("com.mivotro.vbroker.compiler.Messages");
		_ER.setToolName("irep");
		// Copies the repository reporter's verbose flag so the diagnostic prints below follow the
		// repository's setting.
		_ER._verbose = _rep._ER._verbose;
		_feOptions = new IdlFeOptions(_ER);
		// Backend options use the repository's own reporter, not _ER.
		_beOptions = new IdlBeOptions(_rep._ER);
	}

	/**
	 * mergeMode 0 replaces the whole repository with the parsed IDL; any other value parses into a
	 * scratch tree and merges that tree in.
	 */
	public void merge(String idl, short mergeMode) {
		RuntimeException exception = null;
		int retval;
		long txn = 0;
		RepositoryNode node;
		RWMutex mutex;

		mutex = IRUtil.getMutex(_rep);
		mutex.writeLock();
		try {
			synchronized (_rep) {
				try {
					if (_ER._verbose)
						System.err.println("IDL Source:\n" + idl);
					// If prepare throws, txn stays 0 and the rollback in the finally block
					// receives 0.
					txn = _service.prepare();
					if (mergeMode == 0) {
						// The repository is cleared before parsing, so a failed parse must be
						// rolled back to restore the old content.
						_rep.clear();
						retval = parse(_rep, _dummyFileName, idl);
						if (retval < 0) {
							// A failed parse leaves the node tree in an unknown state,
							// so roll back
							_service.rollback(txn);
							if (_ER._verbose)
								System.err.println("ROLLED BACK.");
							return;
						}
					} else {
						// A fresh tree from a new node factory keeps a bad parse away from _rep
						// until the merge step.
						node = new IRNodeFactory(_ER)._repository;
						retval = parse(node, _dummyFileName, idl);
						if (retval < 0) {
							// The repository itself has not been touched yet, so the transaction
							// just ends
							_service.commit(txn);
							return;
						}
						// Passes whether mergeMode equals 1 as the merge flag; every other nonzero
						// mode passes false.
						_rep.merge(node, mergeMode == 1);
					}
					_service.commit(txn);
					if (_ER._verbose)
						System.err.println("COMMITED.");
				} catch (RuntimeException ex) {
					// Exceptions are only recorded here so the mutex is unlocked before the
					// rollback and rethrow.
					exception = ex;
				} catch (Throwable ex) {
					exception = RepositoryDelegate._internalError;
				}
			}
		} finally {
			mutex.unlock();
			if (exception != null) {
				try {
					// Rollback failures are swallowed so the caller sees the original exception
					// rather than the rollback's.
					_service.rollback(txn);
					if (_ER._verbose)
						System.err.println("ROLLED BACK.");
				} catch (Throwable ignore) {
				}
				throw exception;
			}
		}
	}


	/**
	 * Returns the whole repository rendered as IDL text, under a read lock.
	 */
	public String get_as_idl() {
		RuntimeException exception = null;
		String retval = null;
		StringBufferWriter writer;
		CommonOptions saveOptions;
		ErrorReporter saveER;
		RWMutex mutex;

		mutex = IRUtil.getMutex(_rep);
		mutex.readLock();
		try {
			synchronized (_rep) {
				try {
					// Counters are cleared so this render's warnings and errors are not mixed with
					// an earlier merge.
					_ER._numWarns = _ER._numErrors = 0;
					_ER.setFile(_dummyFileName);
					writer = new StringBufferWriter(_ER);
					saveOptions = _rep._options;
					saveER = _rep._ER;
					// The repository's options and reporter are replaced so the backend uses this
					// translator's settings while it runs.
					_rep._options = _beOptions;
					_rep._ER = _ER;
					try {
						// The backend is created only for its work; the text it produces is
						// collected in writer.
						new IdlBackend(_rep, writer, _dummyFileName, null);
					} finally {
						// The saved options and reporter are restored whether or not the
						// backend throws.
						_rep._options = saveOptions;
						_rep._ER = saveER;
					}
					if (_ER._verbose)
						System.err.println(writer.toString());
					retval = writer.toString();
				} catch (RuntimeException ex) {
					exception = ex;
				} catch (Throwable ex) {
					exception = RepositoryDelegate._internalError;
				}
			}
		} finally {
			mutex.unlock();
			if (exception != null)
				throw exception;
		}
		return retval;
	}

	/**
	 * Parses the IDL buffer into the given node and returns the error summary.
	 */
	protected final int parse(RepositoryNode rep, String fileName, String buffer) {
		Parser parser;

		// Resetting both counts makes getSummary below reflect this parse alone.
		_ER._numWarns = _ER._numErrors = 0;
		_ER.setFile(fileName);
		parser = Parser.make(rep, fileName, buffer, _feOptions);
		parser.parse();
		// Later messages are attributed to the internal name again.
		_ER.setFile(_dummyFileName);
		// merge treats a negative summary as a failed parse.
		return _ER.getSummary();
	}
}
