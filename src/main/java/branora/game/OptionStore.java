/*
 * Wraps a RecordStore opened by name and created if missing, catching each RecordStoreException:
 * reads fall back to zero records or null, and writes fail silently.
 */
package branora.game;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The phone's record store of the given name, made when missing. Store errors are caught here.
 */
final class OptionStore
{
  private RecordStore store;

  OptionStore(String name)
  {
    try
    {
      store = RecordStore.openRecordStore(name, true);
    }
    catch (RecordStoreException e)
    {
    }
  }

  int getNumRecords()
  {
    try
    {
      return store.getNumRecords();
    }
    catch (RecordStoreException e)
    {
      return 0;
    }
  }

  void addRecord(byte[] data, int offset, int length)
  {
    try
    {
      store.addRecord(data, offset, length);
    }
    catch (RecordStoreException e)
    {
    }
  }

  byte[] getRecord(int id)
  {
    try
    {
      // Record ids start at 1; an unknown id raises InvalidRecordIDException, a
      // RecordStoreException, so this returns null.
      return store.getRecord(id);
    }
    catch (RecordStoreException e)
    {
      return null;
    }
  }

  void setRecord(int id, byte[] data, int offset, int length)
  {
    try
    {
      store.setRecord(id, data, offset, length);
    }
    catch (RecordStoreException e)
    {
    }
  }
}
