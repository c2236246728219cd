/*
 * Growable FIFO ring buffer: the write and read indices each advance modulo length, n counts held
 * items, and reading with n at zero throws.
 */
package JalmeVan.utils;

import java.util.NoSuchElementException;

/**
 * Growable circular FIFO queue.
 */
public class Queue<E>{

	Object[] tab;

	Object[] tempTab;

	int write = 0;
	int read = 0;
	
	int length;
	int n = 0;
	int temp;	
	
	public Queue(int len){
		length = len;
		tab = new Object[len];
	}
	
	public Queue(){
		this(16);
	}
	
	public void write(E input){
		if(n == length){
			length <<= 1;
			tempTab = new Object[length];
			temp = 0;
			
				
			// The buffer is full, so read equals write; copying from read up to the old length,
			// then from 0, unrolls the ring in FIFO order, e.g. read 2 of 4 copies slots 2, 3, 0,
			// 1.
			while(read < n){
				tempTab[temp] = tab[read];
				read++;
				temp++;
			}
				
			read = 0;
				
			while(temp < n){
				tempTab[temp] = tab[read];
				read++;
				temp++;
			}
				
			read = 0;
			write = n;
			tab = tempTab;		
			tempTab = null;
		}
		
		temp = write;
		write = (write + 1) % length;
		n++;
	
		tab[temp] = input;
	}
	
	
	
	
	public E read() throws NoSuchElementException{
		if(n != 0){
			n--;
			temp = read;
			read = (read + 1) % length;
			return (E) tab[temp];
		}
		
		throw new NoSuchElementException("Can't read from an empty queue");
	}
	
	
	
	
	public boolean hasNext(){
		if(n > 0)
			return true;
		return false;
	}
			
}
