package JalmeVan.utils;

import java.util.Arrays;

/**
 * String-keyed map made of one bucket array per hash value; indexes[h] is the number of used slots
 * in bucket h.
 */
public class OwnHashMap<E> {

	static final int sizeIncrease = 2;
	static final int sizeLimit = 4;
	static final int localIncrease = 2;
	
	String[][] keys;
	E[][] objects;
	int[] indexes;	
	int maxHash;
	int n;
	
	public OwnHashMap(){
		this(1);
	}
	
	public OwnHashMap(int maxHash){
		this.maxHash = maxHash;
		keys = new String[maxHash][1];
		objects = (E[][]) new Object[maxHash][1];
		indexes = new int[maxHash];
	}
	
	/**
	 * Puts the object in the HashMap, the hashMap possibly?? getting reshaped
	 * @param key
	 * @param object
	 * @param force Whether to replace an existing entry "key"
	 */
	public void put(String key, E object, boolean force){
		// floorMod keeps the bucket index non-negative even when hashCode is negative. A null key
		// throws here.
		int hash = Math.floorMod(key.hashCode(), maxHash);
		int i = find(hash,key);
		
		//standard; replace object if there
		//then there might be some redundancy/useless call...
		if(i != -1){
			// If the key is present and force is false, the stored object is kept.
			if(force) objects[hash][i] = object;
			else return;
		}else{
			n++;
			// With one bucket, the fourth new key triggers growth to two buckets. The hash has to
			// be recomputed because the modulus changed.
			if(n >= maxHash * sizeLimit){
				reHash(maxHash * sizeIncrease);
				hash = Math.floorMod(key.hashCode(), maxHash);
			}
			
			i = indexes[hash];
			// The bucket is full, so both parallel arrays are doubled before writing.
			if(i == keys[hash].length){
				keys[hash] = Arrays.copyOf(keys[hash], keys[hash].length * localIncrease);
				objects[hash] = Arrays.copyOf(objects[hash], objects[hash].length * localIncrease);
			}
			
			keys[hash][i] = key;
			objects[hash][i] = object;
			indexes[hash]++;
				
		}
	}
	
	/**
	 * Retrieves an Object from the hashMap
	 * @param key
	 * @return Object with key "key"
	 */
	public E get(String key){
		int hash = Math.floorMod(key.hashCode(), maxHash);
		int i = find(hash, key);
		// A missing key and a key stored with a null object both return null.
		if(i == -1) return null;
		return objects[hash][i];
	}
	
	private int find(int hash, String key){
		for(int i = 0; i < indexes[hash]; i++)
			if(key.equals(keys[hash][i]))
				return i;
				
		return -1;
	}
	
	private void reHash(int newMaxHash){
		String[][] oldKeys = keys;
		Object[][] oldObjects = objects;
		int[] oldIndexes = indexes;
		int oldMaxHash = maxHash;
		
		keys = new String[newMaxHash][3];
		objects = (E[][]) new Object[newMaxHash][3];
		indexes = new int[newMaxHash];
		maxHash = newMaxHash;
		
		for(int i = 0; i < oldMaxHash; i++)
			for(int j = 0; j < oldIndexes[i]; j++)
				put(oldKeys[i][j], (E) oldObjects[i][j], true);
	}
	
}
